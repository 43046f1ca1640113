package com.lanlarel.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The endpoints of money transfer: IPay remitters (under /api/dmr/ and, for the second provider,
 * /api/dmr2/), their beneficiaries, account checks and transfers; Eko customers, beneficiaries and transfers.
 * Transfers and account checks debit the retailer's DMR wallet.
 */
class TransferRoutes {

    void register(StubServer server) {
        State state = server.state;
        for (String dmr : new String[]{"/api/dmr/", "/api/dmr2/"}) {
            server.route(dmr + "remitter", params -> remitter(state, params));
            server.route(dmr + "register", params -> {
                String mobile = params.getOrDefault("mobile", "");
                if (!mobile.matches("\\d{10}")) {
                    return reply("ERROR", "Enter a valid 10-digit mobile number").toString();
                }
                State.Remitter remitter = state.remitters.get(mobile);
                if (remitter != null && remitter.status.equals("1")) {
                    return reply("ERROR", "Remitter already registered").toString();
                }
                if (remitter == null) {
                    remitter = state.addRemitter(mobile, "", "0");
                }
                remitter.status = "0";
                remitter.name = params.getOrDefault("name", remitter.name);
                remitter.pincode = params.getOrDefault("pincode", remitter.pincode);
                state.sendOtp(mobile);
                return reply("TXN11", "OTP sent to " + mobile).put("session", new JSONObject()
                        .put("remittermobile", mobile).put("remitterid", remitter.id).put("otpstatus", "0")).toString();
            });
            server.route(dmr + "verify", params -> {
                State.Remitter remitter = state.remitters.get(params.get("mobile"));
                if (remitter == null || !state.checkOtp(remitter.mobile, params.get("otp"), null)) {
                    return reply("ERROR", "Wrong OTP").toString();
                }
                remitter.status = "1";
                JSONObject session = new JSONObject().put("remitterstatus", "1").put("verifiedstatus", "1").put("otpstatus", "1")
                        .put("remitterlimit", String.valueOf(remitter.limit));
                if (state.remitterKycRequired && !remitter.kycDone) {
                    return reply("KYC", "Fingerprint e-KYC is due").put("session", session.put("dmrkyccharge", "0")).toString();
                }
                return reply("TXN0", "Remitter " + remitter.mobile + " verified").put("session", session).toString();
            });
            server.route(dmr + "kyc", params -> {
                JSONObject body = new JSONObject(params.get("_body"));
                State.Remitter remitter = state.remitters.get(body.optString("mobile"));
                if (remitter == null || !body.optString("piddata").contains("errCode=\"0\"")) {
                    return new JSONObject().put("statuscode", "FAILED").put("status", "Fingerprint not accepted").toString();
                }
                remitter.kycDone = true;
                return new JSONObject().put("statuscode", "TXN").put("status", "e-KYC of " + remitter.mobile + " done").toString();
            });
            server.route(dmr + "search", params -> reply("LOAD2", "").put("banks", banks(state)).toString());
            server.route(dmr + "bankdetails", params -> bankDetails(state, params));
            server.route(dmr + "addbene", params -> {
                State.Remitter remitter = state.remitters.get(params.get("mobile"));
                String account = params.getOrDefault("benificiary_account_no", "");
                State.Bank bank = state.bank(params.get("bankid"));
                if (remitter == null || !remitter.status.equals("1")) {
                    return reply("ERROR", "Remitter not verified").toString();
                }
                if (bank == null || account.length() < 5) {
                    return reply("ERROR", "Enter a valid bank and account number").toString();
                }
                boolean checked = params.get("benificiary_name").equalsIgnoreCase(state.accountHolders.get(account));
                State.Bene bene = state.addBene(remitter, params.get("benificiary_name"), account,
                        params.get("benificiary_ifsc"), bank.name, checked);
                bene.verified = checked;
                if (checked) {
                    return reply("ADD", "1").put("beneficiaries", beneficiaries(remitter)).toString();
                }
                state.sendOtp(remitter.mobile);
                return reply("ADD", bene.id).toString();
            });
            server.route(dmr + "accountverify", params -> {
                State.User user = retailer(state, params);
                if (user == null) {
                    return reply("ERROR", "Session expired").toString();
                }
                if (user.dmrBalance < state.accountCheckFee) {
                    return reply("ERROR", "Insufficient DMR wallet balance").toString();
                }
                String account = params.getOrDefault("accountno", "");
                String holder = state.accountHolders.get(account);
                State.Txn txn = state.record(user, "ACCOUNT CHECK", account, params.get("ifsc"), state.accountCheckFee, "DMR");
                txn.status = holder == null ? "FAILED" : "SUCCESS";
                JSONObject data = new JSONObject().put("status", txn.status).put("balance", ReportRoutes.money(user.dmrBalance))
                        .put("remark", holder == null ? "No account " + account + " at this bank" : "Account holder: " + holder)
                        .put("field1", holder == null ? "" : holder);
                return reply("RVB0", txn.id).put("data", data).toString();
            });
            server.route(dmr + "beneotp", params -> {
                State.Remitter remitter = state.remitters.get(params.get("mobile"));
                State.Bene bene = remitter == null ? null : bene(remitter, params.get("beneficiary_id"));
                if (bene == null || !state.checkOtp(remitter.mobile, params.get("otp"), null)) {
                    return reply("ERROR", "Wrong OTP").toString();
                }
                bene.confirmed = true;
                return reply("TXN", "Beneficiary " + bene.name + " added").put("beneficiaries", beneficiaries(remitter)).toString();
            });
            server.route(dmr + "transfer", params -> transfer(state, params, state.remitters, "transfers"));
            server.route(dmr + "refresh", params -> {
                State.User user = retailer(state, params);
                return user == null ? reply("ERROR", "Session expired").toString() : reply("SUCCESS", "").put("session", StartRoutes.balances(user)).toString();
            });
        }

        server.route("/api/eko/customer", params -> {
            String mobile = params.getOrDefault("mobile", "");
            State.Remitter customer = state.ekoCustomers.get(mobile);
            // A registered customer confirms again with a new OTP, which leads back to the beneficiaries.
            if (customer == null) {
                customer = state.addEkoCustomer(mobile, params.get("name"), "0");
            }
            state.sendOtp(mobile);
            return reply("00", "OTP sent to " + mobile).put("session", new JSONObject().put("customerid", mobile)).toString();
        });
        server.route("/api/eko/customerotp", params -> {
            State.Remitter customer = state.ekoCustomers.get(params.get("mobile"));
            if (customer == null || !state.checkOtp(customer.mobile, params.get("otp"), null)) {
                return reply("ERROR", "Wrong OTP").toString();
            }
            customer.status = "1";
            return reply("0", "Customer " + customer.name + " registered").toString();
        });
        server.route("/api/eko/benelist", params -> {
            State.Remitter customer = state.ekoCustomers.get(params.get("mobile"));
            if (customer == null) {
                return reply("1", "Customer not found").put("ekobanks", banks(state)).toString();
            }
            return reply("0", "").put("ekobeneficiaries", beneficiaries(customer)).put("ekobanks", banks(state)).toString();
        });
        server.route("/api/eko/transfers", params -> reply("0", "").put("ekotransfers", ekoTransfers(state, params.get("userid"))).toString());
        server.route("/api/eko/bankdetails", params -> {
            State.Bank bank = state.bank(params.get("bank_code"));
            if (bank == null) {
                return reply("ERROR", "Unknown bank").toString();
            }
            String code = bank.ifscRequired ? (bank.verifiable ? "41" : "4") : (bank.verifiable ? "1" : "PP");
            return reply(code, bank.verifiable ? "" : "Accounts at " + bank.name + " can't be checked").toString();
        });
        server.route("/api/eko/addbene", params -> {
            State.Remitter customer = state.ekoCustomers.get(params.get("userid"));
            String[] account = params.getOrDefault("bene_account", "").split("_");
            State.Bank bank = account.length < 2 ? null : state.bank(account[1]);
            if (customer == null || !customer.status.equals("1")) {
                return reply("ERROR", "Customer not registered").toString();
            }
            if (bank == null || account[0].length() < 5) {
                return reply("ERROR", "Enter a valid bank and account number").toString();
            }
            String ifsc = account[1].length() == 11 ? account[1] : bank.ifsc;
            State.Bene bene = state.addBene(customer, params.get("bene_name"), account[0], ifsc, bank.name, true);
            return reply("0", "Beneficiary " + bene.name + " added").put("ekobeneficiaries", beneficiaries(customer)).toString();
        });
        server.route("/api/eko/transfer", params -> transfer(state, params, state.ekoCustomers, "ekotransfers"));
        server.route("/api/eko/payment", params -> {
            State.User user = retailer(state, params);
            if (user == null || !"166".equals(params.get("payment_type"))) {
                return reply("FAILED", "Unknown payment").toString();
            }
            if (user.dmrBalance < state.accountCheckFee) {
                return reply("FAILED", "Insufficient DMR wallet balance").toString();
            }
            String account = params.getOrDefault("account", "");
            String holder = state.accountHolders.get(account);
            State.Bank bank = state.bank(params.get("recipient_id"));
            State.Txn txn = state.record(user, "ACCOUNT CHECK", account, params.get("recipient_id"), state.accountCheckFee, "DMR");
            txn.status = holder == null || bank == null ? "FAILED" : "SUCCESS";
            JSONObject remark = holder == null || bank == null ? new JSONObject().put("message", "No account " + account + " at this bank")
                    : new JSONObject().put("data", new JSONObject().put("recipient_name", holder).put("account", account)
                    .put("ifsc", bank.ifsc).put("bank", bank.name));
            return new JSONObject().put("status", txn.status).put("remark", remark.toString())
                    .put("balance", ReportRoutes.money(user.dmrBalance)).put("wallet", "DMR").toString();
        });
    }

    /** A bank's branch IFSC (the first provider asks at /api/bank-details, which the bank accounts list shares). */
    static String bankDetails(State state, Map<String, String> params) throws Exception {
        State.Bank bank = state.bank(params.get("bankcode"));
        return bank == null ? reply("ERROR", "Unknown bank").toString() : reply("IFSCCODE", bank.ifsc).toString();
    }

    /** The remitter lookup: RNF (unknown, with the registration fields), IRN, or TXN with the remitter. */
    private static String remitter(State state, Map<String, String> params) throws Exception {
        if (retailer(state, params) == null) {
            return reply("ERROR", "Session expired").toString();
        }
        String mobile = params.getOrDefault("mobile", "");
        State.Remitter remitter = state.remitters.get(mobile);
        JSONObject session = new JSONObject().put("remittermobile", mobile);
        // the registration fields, filled with what the remitter gave

        JSONArray fields = new JSONArray()
                .put(new JSONObject().put("name", "field1").put("title", "Remitter name").put("type", "text")
                        .put("mandatory", true).put("min", 3).put("max", 40).put("active", true).put("parameterName", "name").put("defaultValue", remitter == null ? "" : remitter.name))
                .put(new JSONObject().put("name", "field2").put("title", "Pincode").put("type", "numeric")
                        .put("mandatory", true).put("min", 6).put("max", 6).put("active", true).put("parameterName", "pincode").put("defaultValue", remitter == null ? "" : remitter.pincode));
        if (remitter == null) {
            return reply("RNF", "Remitter not found").put("fields", fields).put("session", session.put("remitterid", "")).toString();
        }
        session.put("remitterid", remitter.id).put("remitterstatus", remitter.status).put("verifiedstatus", remitter.status)
                .put("otpstatus", remitter.status).put("remitterlimit", String.valueOf(remitter.limit));
        if (remitter.status.equals("IRN")) {
            return reply("IRN", "Remitter not registered correctly").put("session", session).put("fields", fields).toString();
        }
        return reply("TXN", remitter.name).put("session", session).put("fields", fields).put("beneficiaries", beneficiaries(remitter))
                .put("transfers", transfers(remitter)).toString();
    }

    /** A transfer from the retailer's DMR wallet to a confirmed beneficiary of the sender, within the sender's limit. */
    private static String transfer(State state, Map<String, String> params, Map<String, State.Remitter> senders, String list) throws Exception {
        State.User user = retailer(state, params);
        State.Remitter sender = senders.get(params.get("mobile"));
        State.Bene bene = sender == null ? null : bene(sender, params.get("beneficiary_id"));
        double amount = Double.parseDouble(params.getOrDefault("amount", "0"));
        if (user == null || bene == null || !bene.confirmed) {
            return reply("ERROR", "Beneficiary not found").toString();
        }
        if (amount <= 0 || amount > sender.limit) {
            return reply("ERROR", "The amount must be above 0 and within the limit of " + sender.limit).toString();
        }
        if (amount > user.dmrBalance) {
            return reply("ERROR", "Insufficient DMR wallet balance").toString();
        }
        State.Txn txn = state.record(user, "DMR", bene.account, bene.name, amount, "DMR");
        sender.transfers.add(0, txn);
        sender.limit -= amount;
        JSONObject reply = reply("TXN", amount + " sent to " + bene.name + " (" + txn.id + ")").put("session", new JSONObject()
                .put("dmrbalance", ReportRoutes.money(user.dmrBalance)).put("remitterlimit", String.valueOf(sender.limit)));
        return reply.put(list, list.equals("transfers") ? transfers(sender) : ekoTransfers(state, user.id)).toString();
    }

    private static State.User retailer(State state, Map<String, String> params) {
        State.User user = state.sessionUser(params.get("sessionid"));
        return user != null ? user : state.knownUser(params.containsKey("username") ? params.get("username") : params.get("userid"));
    }

    private static State.Bene bene(State.Remitter sender, String id) {
        for (State.Bene bene : sender.beneficiaries) {
            if (bene.id.equals(id)) {
                return bene;
            }
        }
        return null;
    }

    private static JSONArray beneficiaries(State.Remitter sender) throws Exception {
        JSONArray list = new JSONArray();
        for (State.Bene bene : sender.beneficiaries) {
            if (bene.confirmed) {
                list.put(new JSONObject().put("id", bene.id).put("name", bene.name).put("account", bene.account)
                        .put("ifsc", bene.ifsc).put("bank", bene.bank).put("verified", bene.verified ? "1" : "0"));
            }
        }
        return list;
    }

    private static JSONArray transfers(State.Remitter sender) throws Exception {
        JSONArray list = new JSONArray();
        for (State.Txn txn : sender.transfers) {
            list.put(new JSONObject().put("id", txn.id).put("name", txn.operator).put("account", txn.number)
                    .put("amount", String.valueOf(txn.amount)).put("status", txn.status).put("date", txn.date));
        }
        return list;
    }

    private static JSONArray ekoTransfers(State state, String userId) throws Exception {
        JSONArray list = new JSONArray();
        State.User user = state.findUser(userId);
        for (State.Remitter customer : state.ekoCustomers.values()) {
            for (State.Txn txn : customer.transfers) {
                if (user != null && user.id.equals(txn.userId)) {
                    list.put(new JSONObject().put("tranid", txn.id).put("mn", txn.number).put("amt", String.valueOf(txn.amount))
                            .put("status", txn.status.equals("SUCCESS") ? "1" : "0").put("timestamp", txn.date));
                }
            }
        }
        return list;
    }

    private static JSONArray banks(State state) throws Exception {
        JSONArray list = new JSONArray();
        for (State.Bank bank : state.banks) {
            list.put(new JSONObject().put("bankId", bank.id).put("bankcode", bank.id).put("bankName", bank.name).put("bankname", bank.name)
                    .put("ifsc", bank.ifsc).put("ifscStatus", bank.ifscRequired ? "1" : "0").put("verifyStatus", bank.verifiable ? "1" : "0"));
        }
        return list;
    }

    private static JSONObject reply(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }
}
