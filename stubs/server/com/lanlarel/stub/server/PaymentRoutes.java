package com.lanlarel.stub.server;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The endpoints of payments: orders for the outside gateways (MRobo and Tez UPI, Paytm PG, PayU), the
 * page an order's UPI link opens, and the status check. No outside gateway pays here, so every order stays
 * unpaid: the status check answers PENDING for a placed order and FAILED for an unknown one.
 */
class PaymentRoutes {

    private static final Pattern PAYTM_AMOUNT = Pattern.compile("name=\"TXN_AMOUNT\"\\r\\n(?:.+\\r\\n)*\\r\\n(.*)\\r\\n");

    void register(StubServer server) {
        State state = server.state;
        server.route("/api/mrobo/order", params -> upiOrder(server, order(state, "mrobo", params.get("token"), params.get("amount"))));
        server.route("/api/tezupi/order", params -> upiOrder(server, order(state, "tezupi", params.get("token"), params.get("amount"))));
        server.route("/api/payu/order", params -> reply(order(state, "payu", params.get("userid"), params.get("amount"))).toString());
        server.route("/integrations/paytm/order.ashx", params -> {
            Matcher amount = PAYTM_AMOUNT.matcher(params.get("_body"));
            State.Order order = order(state, "paytmpg", params.get("token"), amount.find() ? amount.group(1) : "");
            if (order == null) {
                return reply(null).toString();
            }
            JSONObject deepLinkInfo = new JSONObject().put("deepLink", upiLink(state, order)).put("orderId", order.id);
            JSONObject intent = new JSONObject().put("body", new JSONObject().put("deepLinkInfo", deepLinkInfo));
            return reply(order).put("paytmintent_response", intent).toString();
        });
        server.route("/upi/pay", "text/html", params -> {
            State.Order order = state.orders.get(params.get("orderid"));
            return order == null ? FoundationRoutes.page("No such order", "")
                    : FoundationRoutes.page("Pay \u20b9" + order.amount, "Pay to " + state.companyName + " by UPI: <a href=\""
                    + upiLink(state, order) + "\">" + order.id + "</a>");
        });
        server.route("/integrations/UPINative/callback_v3.ashx", params -> {
            State.Order order = state.orders.get(new JSONObject(params.get("_body")).optString("orderId"));
            return new JSONObject().put("statuscode", order == null ? "FAILED" : order.status)
                    .put("status", order == null ? "No such order" : "The payment of \u20b9" + order.amount + " has not been received yet")
                    .toString();
        });
    }

    /** Places an order, or null when the amount is not a positive number. */
    private static State.Order order(State state, String gateway, String user, String amount) {
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return null;
        }
        if (value <= 0) {
            return null;
        }
        State.Order order = new State.Order();
        order.id = state.nextId("OD");
        order.gateway = gateway;
        order.user = user;
        order.amount = value;
        state.orders.put(order.id, order);
        return order;
    }

    private static JSONObject reply(State.Order order) throws Exception {
        if (order == null) {
            return new JSONObject().put("statuscode", "FAILED").put("status", "Enter a valid amount");
        }
        return new JSONObject().put("orderid", order.id).put("statuscode", "SUCCESS").put("status", "Order placed");
    }

    /** The order with the UPI fields the app reads: the QR page to open, the status check, the Paytm link. */
    private static String upiOrder(StubServer server, State.Order order) throws Exception {
        JSONObject reply = reply(order);
        if (order != null) {
            reply.put("deeplink", server.baseUrl() + "/upi/pay?orderid=" + order.id)
                    .put("callback", server.baseUrl() + "/integrations/UPINative/callback_v3.ashx")
                    .put("data", new JSONObject().put("intPermit", "Allowd")
                            .put("paytm_link", upiLink(server.state, order).replace("upi://", "paytmmp://")).toString());
        }
        return reply.toString();
    }

    private static String upiLink(State state, State.Order order) {
        return "upi://pay?pa=lanlarel@upi&pn=" + URLEncoder.encode(state.companyName, StandardCharsets.UTF_8)
                + "&am=" + String.format("%.2f", order.amount) + "&tr=" + order.id + "&cu=INR";
    }
}
