package com.lanlarel.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of reports, built from the transactions that the server recorded (recharges, bills,
 * transfers, fund moves): histories filtered by date range, number and status and paged by offset and limit, the
 * balance report of a wallet, the search by number, refund complaints, the AEPS and mATM reports and the sign-ins.
 * A transaction's amount is what it took from the wallet (a credit is negative).
 */
class ReportRoutes {

    void register(StubServer server) {
        State state = server.state;
        server.route("/api/recharge_history", params -> rows(state, params, "MAIN", null));
        server.route("/api/dmr_history", params -> rows(state, params, "DMR", null));
        server.route("/api/aeps_report", params -> rows(state, params, null, "AEPS"));
        server.route("/api/matm_report", params -> rows(state, params, null, "MATM"));
        server.route("/api/transaction_search", params -> {
            State.User user = state.knownUser(params.get("userid"));
            String number = params.get("number");
            JSONArray rows = new JSONArray();
            for (State.Txn txn : state.transactions) {
                if (user != null && txn.userId.equals(user.id) && (number.equals(txn.number) || number.equals(txn.id))) {
                    rows.put(row(txn));
                }
            }
            return reply(user, rows);
        });
        server.route("/api/balance_report", params -> balance(state, params, "MAIN"));
        server.route("/api/dmr_balance_report", params -> balance(state, params, "DMR"));
        server.route("/api/history", params -> {
            State.User user = state.knownUser(params.getOrDefault("userid", params.get("sessionid")));
            List<State.Txn> found = find(state, user, params, null, null);
            int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(params.getOrDefault("limit", "50"));
            JSONArray rows = new JSONArray();
            for (State.Txn txn : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
                boolean debit = txn.amount >= 0;
                boolean complainable = debit && !"FAILED".equals(txn.status);
                rows.put(new JSONObject().put("tranid", txn.id).put("optranid", txn.id).put("mn", txn.number)
                        .put("opname", txn.operator).put("amt", money(Math.abs(txn.amount))).put("balance", money(txn.closingBalance))
                        .put("comm", "").put("deduction", "").put("status", debit ? txn.status : "CREDIT")
                        .put("summary", txn.kind + " " + txn.number).put("timestamp", txn.date.replace(' ', 'T'))
                        .put("isrefundprocessed", state.complaints.containsKey(txn.id) ? "Complained" : complainable ? "Complain" : ""));
            }
            return reply(user, rows);
        });
        server.route("/api/complain", params -> {
            State.User user = state.knownUser(params.get("sessionid"));
            for (State.Txn txn : state.transactions) {
                if (user != null && txn.userId.equals(user.id) && txn.id.equals(params.get("tranid"))) {
                    if (state.complaints.containsKey(txn.id)) {
                        return message("FAILED", "A complaint on " + txn.id + " is already registered.");
                    }
                    state.complaints.put(txn.id, params.get("reason"));
                    return message("SUCCESS", "Your complaint on " + txn.id + " is registered.");
                }
            }
            return message("FAILED", "No such transaction.");
        });
        server.route("/api/login_history", params -> {
            State.User user = state.knownUser(params.get("userid"));
            JSONArray rows = new JSONArray();
            for (State.Login login : state.logins) {
                if (user != null && login.userId.equals(user.id)) {
                    rows.put(new JSONObject().put("device", login.device).put("ip", login.ip).put("timestamp", login.date));
                }
            }
            return reply(user, rows);
        });
    }

    /** The user's transactions in the wallet (or of the kind) that the date range, number and status sent select. */
    static List<State.Txn> find(State state, State.User user, Map<String, String> params, String wallet, String kind) {
        List<State.Txn> found = new ArrayList<>();
        String from = params.getOrDefault("fromdate", "");
        String to = params.getOrDefault("todate", "") + "~";
        String number = params.getOrDefault("number", "");
        String status = params.getOrDefault("status", "");
        for (State.Txn txn : state.transactions) {
            if (user != null && txn.userId.equals(user.id) && (wallet == null || wallet.equals(txn.wallet))
                    && (kind == null || kind.equals(txn.kind)) && txn.date.compareTo(from) >= 0 && txn.date.compareTo(to) <= 0
                    && txn.number.contains(number) && (status.isEmpty() || status.equals(txn.status))) {
                found.add(txn);
            }
        }
        return found;
    }

    static String rows(State state, Map<String, String> params, String wallet, String kind) throws Exception {
        State.User user = state.knownUser(params.get("userid"));
        JSONArray rows = new JSONArray();
        for (State.Txn txn : find(state, user, params, wallet, kind)) {
            rows.put(row(txn));
        }
        return reply(user, rows);
    }

    static JSONObject row(State.Txn txn) throws Exception {
        return new JSONObject().put("tranid", txn.id).put("reqid", txn.id).put("optranid", txn.id).put("mn", txn.number)
                .put("providername", txn.operator).put("amt", money(Math.abs(txn.amount))).put("status", txn.status)
                .put("timestamp", txn.date);
    }

    /** The wallet's balance at the start and end of the range, and what moved in between. */
    static String balance(State state, Map<String, String> params, String wallet) throws Exception {
        State.User user = state.knownUser(params.get("userid"));
        if (user == null) {
            return message("FAILED", "Please sign in again.");
        }
        String from = params.get("fromdate");
        String to = params.get("todate") + "~";
        double opening = "DMR".equals(wallet) ? user.dmrBalance : user.mainBalance;
        double closing = opening;
        double added = 0, transferred = 0, recharged = 0;
        for (State.Txn txn : state.transactions) {
            if (!txn.userId.equals(user.id) || !wallet.equals(txn.wallet)) {
                continue;
            }
            if (txn.date.compareTo(from) >= 0) {
                opening += txn.amount;
            }
            if (txn.date.compareTo(to) > 0) {
                closing += txn.amount;
            } else if (txn.date.compareTo(from) >= 0) {
                if (txn.amount < 0) {
                    added -= txn.amount;
                } else if (State.FUND_TRANSFER.equals(txn.kind)) {
                    transferred += txn.amount;
                } else {
                    recharged += txn.amount;
                }
            }
        }
        JSONObject report = new JSONObject().put("user", user.name).put("openingbal", money(opening))
                .put("closingbalance", money(closing)).put("addbalance", money(added)).put("baltransfer", money(transferred))
                .put("totalrecharge", money(recharged)).put("addoldrefund", money(0)).put("commission", money(0))
                .put("surcharge", money(0));
        return new JSONObject().put("status", "SUCCESS").put("message", "").put("data", report).toString();
    }

    static String reply(State.User user, JSONArray rows) throws Exception {
        return user == null ? message("FAILED", "Please sign in again.")
                : new JSONObject().put("status", "SUCCESS").put("message", "").put("data", rows).toString();
    }

    static String message(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message).toString();
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
