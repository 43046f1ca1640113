/*
 * Registers four handlers on the StubServer, each one a lambda that turns the request's parameter
 * map into a JSON text reply. The two bill handlers answer with a "status" field (SUCCESS or
 * FAILED) built by failed. The two user handlers answer with a "code" field (200 or 201) built by
 * code. Both bill handlers first resolve the session and then the biller through State, and the
 * payment itself is left to RechargeRoutes.pay.
 */
package com.lanlarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The endpoints of bills and QR: a bill fetched for a customer number (made from the number, dated the day of the
 * fetch and due 30 days later), and the bill payment, which debits the wallet of the biller's category and is
 * recorded. The billers and the options of
 * their fields are among the operators (RechargeRoutes). Scan and pay: a user looked up by mobile number, and a
 * payment from the wallet to them.
 */
class BillRoutes {
    void register(StubServer server) {
        State state = server.state;
        server.route("/api/fetchbill", params -> fetchBill(state, params));
        server.route("/api/billpay", params -> payBill(state, params));
        server.route("/api/getuser", params -> {
            // getuser takes the mobile number and answers with the payee's mobile as "username"
            // and with their name, or with code 201 when findUser returns null.
            State.User payee = state.findUser(params.get("mobile"));
            if (payee == null) {
                return code("201", "No user with this number").toString();
            }
            JsonObject reply = code("200", "");
            reply.addProperty("username", payee.mobile);
            reply.addProperty("name", payee.name);
            return reply.toString();
        });
        server.route("/api/payuser", params -> {
            State.User user = state.findUser(params.get("userid"));
            State.User payee = state.findUser(params.get("mobile"));
            // A missing amount counts as 0, while text that is not a number makes parseDouble
            // throw NumberFormatException.
            double amount = Double.parseDouble(params.getOrDefault("amount", "0"));
            if (user == null || payee == null) {
                return code("201", "No user with this number").toString();
            } else if (user.mainBalance < amount) {
                return code("201", "Insufficient balance").toString();
            }
            // State.record is called for the payer with PAY, the payee's mobile, QR, the amount
            // and MAIN; the payee's main balance is credited here by the same amount.
            State.Txn txn = state.record(user, "PAY", payee.mobile, "QR", amount, "MAIN");
            payee.mainBalance += amount;
            // The message repeats the amount as it was sent, so "50" stays "50" rather than the
            // parsed 50.0.
            return code("200", "Paid " + params.get("amount") + " to " + payee.name + ", transaction " + txn.id).toString();
        });
    }

    /**
     * The reply shape of the user and QR endpoints, "code" and "message", unlike the "status"
     * replies of the bill endpoints.
     */
    private static JsonObject code(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /**
     * Answers with the bill, addinfo and amtinfo arrays in both outcomes; only the bill's fields,
     * the contents of amtinfo and the status differ.
     */
    private String fetchBill(State state, Map<String, String> params) {
        if (state.sessionUser(params.get("sessionid")) == null) {
            return failed("Your session has ended");
        }
        State.Operator biller = state.findOperator(params.getOrDefault("opcode", ""));
        // findOperator can return any operator for the code, but only a State.Biller is accepted,
        // so a plain recharge operator's code gives Unknown biller.
        if (!(biller instanceof State.Biller)) {
            return failed("Unknown biller");
        }
        String number = params.getOrDefault("number", "");
        JsonObject bill = new JsonObject();
        JsonObject reply = new JsonObject();
        JsonArray amounts = new JsonArray();
        // The number's length must lie within the biller's inclusive bounds; outside them the
        // reply still carries one bill object, holding only statusMessage, and an empty amtinfo.
        if (number.length() < biller.mnlengthmin || number.length() > biller.mnlengthmax) {
            bill.addProperty("statusMessage", "No bill found for " + number);
            reply.addProperty("status", "FAILED");
        } else {
            // The amount is derived only from the number through State.billAmount, so fetching the
            // same number again gives the same amount.
            int amount = State.billAmount(number);
            bill.addProperty("customername", "Customer " + number.substring(number.length() - 4));
            bill.addProperty("billnumber", "B" + number);
            bill.addProperty("billAmount", String.valueOf(amount));
            bill.addProperty("billdate", java.time.LocalDate.now().toString());
            bill.addProperty("billperiod", "MONTHLY");
            bill.addProperty("dueDate", java.time.LocalDate.now().plusDays(30).toString());
            bill.addProperty("maxBillAmount", String.valueOf(amount));
            bill.addProperty("acceptPartPay", "true");
            // Integer division: a bill of 1235 offers a minimum due of 617 and a total due of
            // 1235.
            amounts.add(option("Minimum due", String.valueOf(amount / 2)));
            amounts.add(option("Total due", String.valueOf(amount)));
            reply.addProperty("status", "SUCCESS");
        }
        JsonArray bills = new JsonArray();
        bills.add(bill);
        JsonArray info = new JsonArray();
        info.add(option("Biller", biller.providername));
        reply.add("bill", bills);
        reply.add("addinfo", info);
        reply.add("amtinfo", amounts);
        return reply.toString();
    }

    private String payBill(State state, Map<String, String> params) {
        State.User user = state.sessionUser(params.get("sessionid"));
        if (user == null) {
            return failed("Your session has ended");
        }
        // An empty or missing PIN skips this check; only a PIN that is actually sent must match
        // the user's.
        String pin = params.getOrDefault("pin", "");
        if (!pin.isEmpty() && !pin.equals(user.pin)) {
            return failed("Wrong transaction PIN");
        }
        State.Operator biller = state.findOperator(params.getOrDefault("opcode", ""));
        if (!(biller instanceof State.Biller)) {
            return failed("Unknown biller");
        }
        // The shared recharge payment does the rest, with kind BILL and a format string that takes
        // four values.
        return RechargeRoutes.pay(state, user, biller, params, "BILL", "%s bill of %s for %s paid, transaction %s");
    }

    /**
     * A name/value pair, used both for the amount options and for the biller's extra info.
     */
    private static JsonObject option(String name, String value) {
        JsonObject option = new JsonObject();
        option.addProperty("name", name);
        option.addProperty("value", value);
        return option;
    }

    /**
     * The failure shape of the bill endpoints, which carries no bill arrays at all, unlike the
     * reply for an out-of-range number.
     */
    private static String failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "FAILED");
        reply.addProperty("message", message);
        return reply.toString();
    }
}
