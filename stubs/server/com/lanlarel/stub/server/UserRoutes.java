package com.lanlarel.stub.server;

import com.google.gson.Gson;

import java.util.Base64;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The endpoints of users and funds. */
class UserRoutes {

    private static final Gson GSON = new Gson();

    void register(StubServer server) {
        State state = server.state;
        // the app lists retailers as "Vendor"; the server's retailers are of type "Member"
        server.route("/api/user-list", p -> users(state, p.get("token"), "Vendor".equals(p.get("usertype")) ? "Member" : p.get("usertype"), null));
        server.route("/api/user-search", p -> users(state, p.get("token"), null, p.get("username")));
        server.route("/api/unlock-user", p -> {
            State.User user = state.knownUser(p.get("username"));
            if (user == null) {
                return reply("FAILED", "No such user.", null);
            }
            state.lockedOut.remove(user.id);
            return reply("UNLOCK", user.name + " is unlocked.", null);
        });
        server.route("/api/reset-user-password", p -> {
            State.User user = state.knownUser(p.get("targetuser"));
            if (user == null) {
                return reply("FAILED", "No such user.", null);
            }
            user.password = String.valueOf(10000000 + state.random.nextInt(90000000));
            System.out.println("SMS to " + user.mobile + ": your new password is " + user.password);
            return reply("SEND", "A new password was sent to " + user.mobile + ".", null);
        });
        server.route("/api/credit-debit", p -> creditDebit(state, p));
        server.route("/api/make-payment-request", p -> {
            State.User user = state.knownUser(p.get("token"));
            if (user == null) {
                return reply("ELSE", "Session expired, please log in again.", null);
            }
            State.PaymentRequest request = new State.PaymentRequest();
            request.id = state.nextId("PR");
            request.userId = user.id;
            request.amount = Double.parseDouble(p.get("amount"));
            request.mode = p.get("paymentmode");
            request.wallet = p.get("type");
            request.bank = p.get("bank");
            request.info = p.get("info");
            request.slip = "slips/" + request.id + ".jpg";
            state.slips.put(request.slip, Base64.getDecoder().decode(p.get("slip")));
            request.date = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
            state.paymentRequests.add(request);
            return reply("SUCCESS", "Your payment request " + request.id + " was sent.", null);
        });
        server.route("/api/my-payment-requests", p -> {
            State.User user = state.knownUser(p.get("token"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (State.PaymentRequest r : state.paymentRequests) {
                if (user != null && r.userId.equals(user.id)) {
                    Map<String, String> row = row(r);
                    row.put("wallettype", r.wallet);
                    row.put("status", r.status);
                    row.put("paymentinfo", r.info);
                    row.put("declinereason", r.reason);
                    rows.add(row);
                }
            }
            return reply("MYREQ", "", rows);
        });
        server.route("/api/delete-payment-request", p -> {
            State.User user = state.knownUser(p.get("username"));
            State.PaymentRequest request = paymentRequest(state, p.get("requestid"));
            if (user == null || request == null || !request.userId.equals(user.id) || !request.status.equals("Pending")) {
                return reply("FAILED", "Only your pending requests can be deleted.", null);
            }
            state.paymentRequests.remove(request);
            return reply("SUCCESS", "The payment request was deleted.", null);
        });
        server.route("/api/payment-requests", p -> {
            State.User parent = state.knownUser(p.get("token"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (State.PaymentRequest r : state.paymentRequests) {
                State.User user = state.findUser(r.userId);
                if (parent != null && parent.id.equals(user.parentId) && r.status.equals("Pending")) {
                    Map<String, String> row = row(r);
                    row.put("name", user.name);
                    row.put("username", user.mobile);
                    row.put("paymentmodeid", r.mode);
                    row.put("bank", r.bank);
                    row.put("accountnumber", "");
                    row.put("type", r.wallet);
                    rows.add(row);
                }
            }
            return reply("REQ", "", rows);
        });
        server.route("/api/update-payment-request", p -> {
            State.User parent = state.knownUser(p.get("token"));
            State.PaymentRequest request = paymentRequest(state, p.get("prid"));
            if (parent == null || request == null || !parent.id.equals(state.findUser(request.userId).parentId)) {
                return reply("FAILED", "No such payment request.", null);
            }
            if ("2".equals(p.get("status"))) {
                request.status = "Rejected";
                request.reason = p.get("reason");
                state.notify(request.userId, "Payment request of ₹ " + money(request.amount) + " rejected", "Reason: " + request.reason);
                return reply("REJECT", "The payment request was rejected.", null);
            }
            request.status = "Approved";
            state.notify(request.userId, "Payment request of ₹ " + money(request.amount) + " approved", "Your payment request was approved.");
            return reply("ACCEPT", "The payment request was accepted.", null);
        });
        server.route("/api/downline-users", p -> {
            State.User parent = state.knownUser(p.get("userid"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (State.User u : parent == null ? new ArrayList<State.User>() : state.downline(parent, null)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", u.id);
                row.put("name", u.name);
                rows.add(row);
            }
            return reply("DOWNUSER", "", rows);
        });
        server.route("/api/downline-transactions", p -> {
            State.User parent = state.knownUser(p.get("userid"));
            if (parent == null) {
                return reply("ELSE", "Session expired, please log in again.", null);
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (State.Txn t : state.transactions) {
                State.User user = state.findUser(t.userId);
                String day = t.date.substring(0, 10);
                if (parent.id.equals(user.parentId) && (p.get("downlineid").isEmpty() || p.get("downlineid").equals(user.id))
                        && day.compareTo(p.get("fromdate")) >= 0 && day.compareTo(p.get("todate")) <= 0) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("tranid", t.id);
                    row.put("reqid", user.name);
                    row.put("optranid", t.kind);
                    row.put("mn", t.number);
                    row.put("providername", t.operator);
                    row.put("amt", money(Math.abs(t.amount)));
                    row.put("status", t.status);
                    row.put("timestamp", t.date);
                    rows.add(row);
                }
            }
            return reply("DOWN", "", rows);
        });
        server.route("/api/bank-details", p -> {
            if (p.containsKey("bankcode")) {
                return TransferRoutes.bankDetails(state, p);
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] account : state.bankAccounts) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("bankname", account[0]);
                row.put("accountname", account[1]);
                row.put("accountnumber", account[2]);
                row.put("ifsc", account[3]);
                row.put("branch", account[4]);
                rows.add(row);
            }
            return reply("BANK", "", rows);
        });
        server.route("/api/fund-transfer", p -> funds(state, p.get("username"), State.FUND_TRANSFER, "MAIN", p));
        server.route("/api/dmr-fund-transfer", p -> funds(state, p.get("username"), State.FUND_TRANSFER, "DMR", p));
        server.route("/api/fund-receive", p -> funds(state, p.get("sessionid"), State.FUND_RECEIVE, "MAIN", p));
        server.route("/api/dmr-fund-receive", p -> funds(state, p.get("sessionid"), State.FUND_RECEIVE, "DMR", p));
    }

    private static State.PaymentRequest paymentRequest(State state, String id) {
        for (State.PaymentRequest r : state.paymentRequests) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** What both payment request lists show of a request. */
    private static Map<String, String> row(State.PaymentRequest r) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("prid", r.id);
        row.put("amt", money(r.amount));
        row.put("paymentmode", PAYMENT_MODES[Integer.parseInt(r.mode) - 1]);
        row.put("slip", r.slip);
        row.put("timestamp", r.date);
        return row;
    }

    private static final String[] PAYMENT_MODES = {"Cash Deposit", "Bank Transfer", "UPI", "Cheque"};

    /** The signed-in distributor's users of a type, or those whose login name holds the typed text. */
    private static String users(State state, String token, String type, String typed) {
        State.User parent = state.knownUser(token);
        if (parent == null) {
            return reply("ELSE", "Session expired, please log in again.", null);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (State.User u : state.downline(parent, type)) {
            if (typed == null || u.mobile.contains(typed)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("userid", u.id);
                row.put("username", u.mobile);
                row.put("name", u.name);
                row.put("outletname", u.name);
                row.put("balance", money(u.mainBalance));
                row.put("dmrbalance", money(u.dmrBalance));
                row.put("islockedout", String.valueOf(state.lockedOut.contains(u.id)));
                rows.add(row);
            }
        }
        return reply("USER", "", rows);
    }

    /**
     * Moves money between the signed-in distributor's wallet and a user's: "Credit" or "Accept" adds to the
     * user's, "Debit" reverses; "type" names the wallet (main or dmr).
     */
    private static String creditDebit(State state, Map<String, String> p) {
        State.User parent = state.knownUser(p.get("token"));
        State.User user = state.knownUser(p.get("username"));
        if (parent == null) {
            return reply("ELSE", "Session expired, please log in again.", null);
        }
        if (user == null || !parent.id.equals(user.parentId)) {
            return reply("FAILED", "This user is not under you.", null);
        }
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (NumberFormatException | NullPointerException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return reply("FAILED", "Enter a valid amount.", null);
        }
        String wallet = "dmr".equalsIgnoreCase(p.get("type")) ? "DMR" : "MAIN";
        boolean credit = !"Debit".equals(p.get("action"));
        State.User from = credit ? parent : user;
        if (("DMR".equals(wallet) ? from.dmrBalance : from.mainBalance) < amount) {
            return reply("FAILED", "Insufficient balance.", null);
        }
        state.moveFunds(parent, user, amount, wallet, credit);
        return reply("CRDR", "₹ " + money(amount) + (credit ? " added to " : " reversed from ") + user.name + ".", null);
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
