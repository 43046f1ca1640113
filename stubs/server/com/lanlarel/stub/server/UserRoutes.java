package com.lanlarel.stub.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The endpoints of issue 8 (users and funds). */
class UserRoutes {

    private static final Gson GSON = new Gson();

    void register(StubServer server) {
        State state = server.state;
        server.route("/api/fund-transfer", p -> funds(state, p.get("username"), State.FUND_TRANSFER, "MAIN", p));
        server.route("/api/dmr-fund-transfer", p -> funds(state, p.get("username"), State.FUND_TRANSFER, "DMR", p));
        server.route("/api/fund-receive", p -> funds(state, p.get("sessionid"), State.FUND_RECEIVE, "MAIN", p));
        server.route("/api/dmr-fund-receive", p -> funds(state, p.get("sessionid"), State.FUND_RECEIVE, "DMR", p));
    }

    /** The user's fund moves of one kind and wallet between the dates ("fromdate", "todate", yyyy-MM-dd). */
    private static String funds(State state, String credential, String kind, String wallet, Map<String, String> p) {
        State.User user = state.knownUser(credential);
        if (user == null) {
            return reply("ELSE", "Session expired, please log in again.", null);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (State.Txn t : state.transactions) {
            String day = t.date.substring(0, 10);
            if (t.userId.equals(user.id) && t.kind.equals(kind) && t.wallet.equals(wallet)
                    && day.compareTo(p.get("fromdate")) >= 0 && day.compareTo(p.get("todate")) <= 0) {
                State.User other = state.findUser(t.number);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("username", t.number);
                row.put("name", other == null ? "" : other.name);
                row.put("amount", money(Math.abs(t.amount)));
                row.put("type", t.operator);
                row.put("balance", money(t.closingBalance));
                row.put("timestamp", t.date);
                rows.add(row);
            }
        }
        return reply("FUND", "", rows);
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** The form the app's request classes read: a status word, a message and the rows, if any. */
    static String reply(String status, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return GSON.toJson(reply);
    }
}
