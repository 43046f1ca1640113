package com.lanlarel.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The endpoints of recharge: the operators and their extra-field options, the operator of a mobile
 * number, plans and R-offers, DTH customer info and heavy refresh, and the recharge itself, which debits the
 * wallet of its service type and is recorded.
 */
class RechargeRoutes {

    private final Gson gson = new Gson();

    void register(StubServer server) {
        State state = server.state;
        server.route("/api/operators", params -> operators(state).toString());
        server.route("/api/operatordetails", params -> {
            JsonObject reply = operators(state);
            String number = params.getOrDefault("number", "");
            String[] series = number.length() < 5 ? null : state.numberSeries.get(number.substring(0, 5));
            if (series == null) {
                reply.addProperty("opcode", "null");
            } else {
                JsonObject opcode = new JsonObject();
                opcode.addProperty("opid", series[0]);
                opcode.addProperty("cname", series[1]);
                reply.add("opcode", opcode);
            }
            return reply.toString();
        });
        server.route("/api/plans", params -> plans(state, params.get("opcode"), params.get("circle"), ""));
        server.route("/api/roffer", params -> plans(state, params.get("opcode"), "", params.get("number")));
        server.route("/api/dthinfo", params -> {
            State.Subscriber subscriber = subscriber(state, params.get("opcode"), params.getOrDefault("number", ""));
            if (subscriber == null) {
                return failed("No customer found with this number");
            }
            JsonObject record = new JsonObject();
            record.addProperty("customerName", subscriber.customerName);
            record.addProperty("status", subscriber.status);
            record.addProperty("planname", subscriber.planname);
            record.addProperty("Balance", String.valueOf(subscriber.balance));
            record.addProperty("MonthlyRecharge", String.valueOf(subscriber.monthlyRecharge));
            record.addProperty("NextRechargeDate", subscriber.nextRechargeDate);
            return info(subscriber, record);
        });
        server.route("/api/dthheavyrefresh", params -> {
            State.Subscriber subscriber = subscriber(state, params.get("opcode"), params.getOrDefault("number", ""));
            if (subscriber == null) {
                return failed("No customer found with this number");
            }
            subscriber.heavyRefreshes++;
            JsonObject record = new JsonObject();
            record.addProperty("desc", "Heavy refresh sent to " + subscriber.number);
            return info(subscriber, record);
        });
        server.route("/api/recharge", params -> recharge(state, params));
    }

    private JsonObject operators(State state) {
        for (State.Operator operator : state.operators) {
            if (operator.providericon.isEmpty()) {
                operator.providericon = System.getProperty(StubServer.SETTING) + "/images/" + operator.providercode + ".png";
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "SUCCESS");
        reply.add("operators", gson.toJsonTree(state.operators));
        reply.add("fieldone", gson.toJsonTree(state.fieldOne));
        reply.add("fieldtwo", gson.toJsonTree(state.fieldTwo));
        String[] names = {"three", "four", "five", "six", "seven", "eight", "nine", "ten"};
        for (int field = 3; field <= 10; field++) {
            reply.add("field" + names[field - 3], gson.toJsonTree(state.fieldOptions.getOrDefault(field, new ArrayList<>())));
        }
        reply.add("providertypes", gson.toJsonTree(state.providerTypes));
        return reply;
    }

    private String plans(State state, String opcode, String circle, String number) {
        JsonArray plans = new JsonArray();
        for (State.Plan plan : state.plans) {
            if (plan.opcode.equals(opcode) && plan.number.equals(number) && (plan.circle.isEmpty() || plan.circle.equals(circle))) {
                plans.add(gson.toJsonTree(plan));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "SUCCESS");
        reply.add("plans", plans);
        return reply.toString();
    }

    /**
     * The DTH subscriber with this number, made from it (as a bill is) when it is first asked about: a customer
     * named after its last four digits, on the operator's first plan, with the bill rule's amount as the balance,
     * due again when that balance runs out. Null for an unknown operator or a number of a length it doesn't take.
     */
    private static State.Subscriber subscriber(State state, String opcode, String number) {
        State.Operator operator = state.findOperator(opcode);
        if (operator == null || number.length() < operator.mnlengthmin || number.length() > operator.mnlengthmax) {
            return null;
        }
        return state.subscribers.computeIfAbsent(opcode + number, key -> {
            State.Subscriber subscriber = new State.Subscriber();
            subscriber.number = number;
            subscriber.opcode = opcode;
            subscriber.customerName = "Customer " + number.substring(number.length() - 4);
            for (State.Plan plan : state.plans) {
                if (plan.opcode.equals(opcode) && subscriber.planname == null) {
                    subscriber.planname = plan.description;
                    subscriber.monthlyRecharge = Double.parseDouble(plan.amount);
                }
            }
            subscriber.balance = State.billAmount(number);
            subscriber.nextRechargeDate = java.time.LocalDate.now().plusDays(subscriber.monthlyRecharge > 0
                    ? (long) (30 * subscriber.balance / subscriber.monthlyRecharge) : 0).toString();
            return subscriber;
        });
    }

    private String info(State.Subscriber subscriber, JsonObject record) {
        JsonObject data = new JsonObject();
        data.addProperty("tel", subscriber.number);
        data.addProperty("operator", subscriber.opcode);
        data.addProperty("status", "1");
        JsonArray records = new JsonArray();
        records.add(record);
        data.add("records", records);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "SUCCESS");
        reply.add("data", data);
        return reply.toString();
    }

    private String recharge(State state, Map<String, String> params) {
        State.User user = state.findUser(params.get("userid"));
        if (user == null) {
            return failed("Unknown user");
        }
        String pin = params.getOrDefault("pin", "");
        if (!pin.isEmpty() && !pin.equals(user.pin)) {
            return failed("Wrong transaction PIN");
        }
        State.Operator operator = state.findOperator(params.getOrDefault("opcode", ""));
        if (operator == null || !"true".equals(operator.isenabled)) {
            return failed("Unknown operator");
        }
        return pay(state, user, operator, params, "RECHARGE", "%s recharge of %s to %s done, transaction %s");
    }

    /**
     * Pays the operator (or biller) from the wallet of its service type within its amount limits, records it under
     * KIND and answers with the status, the remark (REMARK's name, amount, number and transaction id) and the balance.
     */
    static String pay(State state, State.User user, State.Operator operator, Map<String, String> params, String kind,
                      String remark) {
        double amount = Double.parseDouble(params.getOrDefault("amount", "0"));
        String wallet = state.usesMainWallet(operator.providertype) ? "MAIN" : "DMR";
        double balance = "DMR".equals(wallet) ? user.dmrBalance : user.mainBalance;
        JsonObject reply = new JsonObject();
        reply.addProperty("wallet", wallet);
        if (amount < operator.minamt || amount > operator.maxamt) {
            reply.addProperty("status", "FAILED");
            reply.addProperty("remark", "Amount must be from " + operator.minamt + " to " + operator.maxamt);
        } else if (balance < amount) {
            reply.addProperty("status", "FAILED");
            reply.addProperty("remark", "Insufficient balance");
        } else {
            State.Txn txn = state.record(user, kind, params.get("number"), operator.providercode, amount, wallet);
            balance = txn.closingBalance;
            reply.addProperty("status", txn.status);
            reply.addProperty("remark", String.format(remark, operator.providername, params.get("amount"),
                    params.get("number"), txn.id));
        }
        reply.addProperty("balance", ReportRoutes.money(balance));
        return reply.toString();
    }

    private static String failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "FAILED");
        reply.addProperty("message", message);
        return reply.toString();
    }
}
