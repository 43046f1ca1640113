package com.lanlarel.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;

/** The endpoints of the start and main screen: config, OTPs, sign-in, registration and passwords. */
class StartRoutes {

    void register(StubServer server) {
        State state = server.state;
        server.route("/api/config", params -> reply("SET", "", config(state)));
        server.route("/api/send-otp", params -> {
            State.User user = state.findUser(params.get("username"));
            return reply("OTP_VAL", user != null && !user.password.isEmpty() ? "0" : "1", null);
        });
        server.route("/api/login-otp", params -> {
            String mobile = params.containsKey("username") ? params.get("username") : params.get("mobile");
            JSONObject otp = new JSONObject().put("statuscode", "LOGINOTP").put("status", "OTP sent to " + mobile)
                    .put("isreg", String.valueOf(state.findUser(mobile) != null)).put("hash", state.sendOtp(mobile));
            return reply("OTP_LOGINOTP", otp.toString(), null);
        });
        server.route("/api/verify-otp", params -> {
            if (params.containsKey("pin")) {
                return NotificationRoutes.resetPin(state, params);
            }
            State.User user = state.findUser(params.get("username"));
            if (user == null || !state.checkOtp(user.mobile, params.get("otp"), params.get("hash"))) {
                return reply("FAILED", "Wrong OTP", null);
            }
            return signIn(state, user, params);
        });
        server.route("/api/register", params -> {
            String mobile = params.get("mobile");
            if (state.findUser(mobile) != null) {
                return reply("FAILED", "User already registered.", null);
            }
            if (!state.checkOtp(mobile, params.get("otp"), params.get("hash"))) {
                return reply("FAILED", "Wrong OTP", null);
            }
            State.User user = state.addUser(mobile, "", params.get("name"), "Member");
            user.email = params.get("email");
            state.refer(params.get("referral"), null, user);
            return signIn(state, user, params);
        });
        server.route("/api/login", params -> {
            if ("1".equals(params.get("mode"))) {
                State.User user = state.sessionUser(params.get("sessionid"));
                return user == null ? reply("FAILED", "LOGIN FAILED", null) : reply("SUCCESS", "", KycRoutes.kycValues(state, user, sessionValues(user, params.get("sessionid"))).put("notice", state.notice));
            }
            State.User user = state.findUser(params.containsKey("username") ? params.get("username") : params.get("userid"));
            if (user != null && !user.password.isEmpty() && !user.password.equals(params.get("password")) && !state.lockedOut.contains(user.id)
                    && state.wrongPasswords.merge(user.id, 1, Integer::sum) >= state.passwordTries) {
                state.wrongPasswords.remove(user.id);
                state.lockedOut.add(user.id);
            }
            if (user != null && state.lockedOut.contains(user.id)) {
                return reply("FAILED", "Your account is locked after " + state.passwordTries + " wrong passwords; your distributor can unlock it", null);
            }
            if (user == null || user.password.isEmpty() || !user.password.equals(params.get("password"))) {
                return reply("FAILED", "Wrong username or password", null);
            }
            state.wrongPasswords.remove(user.id);
            if (!state.devices.getOrDefault(user.id, new HashSet<>()).contains(params.get("deviceid"))) {
                state.sendOtp(user.mobile);
                return reply("LOGINOTP", "OTP sent to your registered mobile number", null);
            }
            return signIn(state, user, params);
        });
        server.route("/api/device-otp", params -> {
            State.User user = state.findUser(params.get("userid"));
            if (user == null || !user.password.equals(params.get("password")) || !state.checkOtp(user.mobile, params.get("otp"), null)) {
                return reply("FAILED", "Wrong OTP", null);
            }
            state.devices.computeIfAbsent(user.id, id -> new HashSet<>()).add(params.get("deviceid"));
            return signIn(state, user, params);
        });
        server.route("/api/forgot-password", params -> {
            State.User user = state.findUser(params.get("username"));
            if (user == null) {
                return reply("FAILED", "No such user", null);
            }
            user.password = String.valueOf(10000000 + state.random.nextInt(90000000));
            System.out.println("SMS to " + user.mobile + ": your new password is " + user.password);
            return reply("SEND", "A new password has been sent to your registered mobile number", null);
        });
        server.route("/api/change-password", params -> {
            State.User user = state.sessionUser(params.get("sessionid"));
            if (user == null || !user.password.equals(params.get("oldpassword"))) {
                return reply("FAILED", "The old password is wrong", null);
            }
            user.password = params.get("newpassword");
            return reply("SUCCESS", "Your password has been changed", null);
        });
        // the main screen's loaders: each stores what it answers in the session
        server.route("/api/profile", params -> withUser(state, params, user -> {
            // the dashboard sends the auth token as its session id
            String token = state.nextId("S") + Long.toHexString(state.random.nextLong());
            state.sessions.put(token, user.id);
            return reply("SUCCESS", "", new JSONObject().put("authtoken", token).put("email", user.email).put("outletname", user.name));
        }));
        server.route("/api/user-details", params -> withUser(state, params, user -> reply("SUCCESS", "", new JSONObject()
                .put("accesstoken", user.id).put("usertype", user.type).put("username", user.name))));
        server.route("/api/balance-details", params -> withUser(state, params, user -> reply("SUCCESS", "", balances(user)
                .put("dealercode", user.parentId.isEmpty() ? user.id : user.parentId))));
        server.route("/api/balance", params -> withUser(state, params, user -> reply("SUCCESS", "", balances(user))));
        server.route("/api/reports-summary", params -> withUser(state, params, user -> reply("SUCCESS", "", new JSONObject()
                .put("subscriptionkey", String.valueOf(state.transactions.stream().filter(t -> t.userId.equals(user.id)).count())))));
        server.route("/api/status", params -> withUser(state, params, user -> reply("SUCCESS", "", new JSONObject().put("notice", state.notice))));
        server.route("/api/dashboard", params -> withUser(state, params, user -> {
            JSONArray banners = new JSONArray();
            for (String banner : state.banners) {
                banners.put(new JSONObject().put("bannerurl", server.baseUrl() + banner));
            }
            return new JSONObject(reply("SUCCESS", "", balances(user).put("notice", state.notice)))
                    .put("banners", banners).put("banners2", banners).put("lastten", lastTen(state, user)).toString();
        }));
        server.route("/api/call-request", params -> withUser(state, params, user -> reply("CALL",
                "We will call you at " + user.mobile + " soon", null)));
        server.route("/api/logout", params -> withUser(state, params, user -> {
            // the app names the user, not its session: the user's sessions end, the confirmed devices stay
            state.sessions.values().removeIf(user.id::equals);
            return reply("LOGOUT", "You are logged out", null);
        }));
        server.route("/api/logout-all", params -> withUser(state, params, user -> {
            state.sessions.values().removeIf(user.id::equals);
            state.devices.remove(user.id);
            return reply("LOGOUT", "You are logged out from all devices", null);
        }));
        server.route("/api/delete-account", params -> withUser(state, params, user -> {
            state.users.remove(user.id);
            state.sessions.values().removeIf(user.id::equals);
            return reply("LOGOUT", "Your account has been deleted", null);
        }));
        server.route("/api/commission", params -> {
            if (state.sessionUser(params.get("sessionid")) == null) {
                return reply("LOGOUT", "Your session has ended", null);
            }
            JSONArray list = new JSONArray();
            state.commissions.forEach((operator, percent) -> list.put(new JSONObject(Map.of("operator", operator, "commission", String.valueOf(percent)))));
            return reply("SUCCESS", list.toString(), null);
        });
        server.route("/api/create-user", params -> {
            State.User parent = state.sessionUser(params.get("sessionid"));
            if (parent == null) {
                return reply("LOGOUT", "Your session has ended", null);
            }
            if (state.findUser(params.get("mobile")) != null) {
                return reply("FAILED", "A user with this mobile number exists already", null);
            }
            String type = Map.of("SDealer", "MDealer", "MDealer", "Dealer").getOrDefault(parent.type, "Member");
            State.User user = state.addUser(params.get("mobile"), String.valueOf(10000000 + state.random.nextInt(90000000)), params.get("name"), type);
            user.email = params.get("email");
            user.parentId = parent.id;
            System.out.println("SMS to " + user.mobile + ": your password is " + user.password);
            return reply("SUCCESS", type + " " + user.name + " created; the password has been sent to " + user.mobile, null);
        });
    }

    /** An answer about the user that the params name (by session or user id), or "LOGIN FAILED". */
    static String withUser(State state, Map<String, String> params, UserReply answer) throws Exception {
        State.User user = params.containsKey("sessionid") ? state.sessionUser(params.get("sessionid")) : state.findUser(params.get("userid"));
        return user == null ? reply("FAILED", "LOGIN FAILED", null) : answer.reply(user);
    }

    interface UserReply {
        String reply(State.User user) throws Exception;
    }

    static JSONObject balances(State.User user) throws Exception {
        return new JSONObject().put("mainbalance", String.format("%.2f", user.mainBalance))
                .put("dmrbalance", String.format("%.2f", user.dmrBalance));
    }

    /** The app's settings, as the config reply stores them in the session. */
    static JSONObject config(State state) throws Exception {
        JSONArray helplines = new JSONArray();
        state.helplines.forEach((name, number) -> helplines.put(new JSONObject(Map.of("name", name, "number", number))));
        JSONObject config = new JSONObject();
        for (State.ProviderType type : state.providerTypes) {
            config.put("pinsetting_" + type.providertype, "true");
        }
        // the home's tiles of the services it has operators for, the gateways that PaymentRoutes takes orders for,
        // the money transfer providers of TransferRoutes, the user and fund menus of UserRoutes, the notifications of
        // NotificationRoutes, the reports of ReportRoutes, the recharge routes' URLs
        for (State.Operator operator : state.operators) {
            config.put("service" + Map.of("Prepaid", "Mobile", "DTH", "Dth").getOrDefault(operator.providertype, operator.providertype), "true");
        }
        for (String gateway : new String[] {"tezupi", "mrobo", "paytmpg", "payu"}) {
            config.put("gateway_" + gateway, "true");
        }
        config.put("upienabled", "true").put("paytmpgenabled", "true").put("tezupititle", "UPI").put("tezupidescription", "Pay with any UPI app")
                .put("mrobotitle", "UPI intent").put("mrobodescription", "Pay with a UPI app on this phone")
                .put("paytmpgtitle", "Payment gateway").put("paytmpgdescription", "Pay by card, net banking or wallet")
                .put("payutitle", "PayU").put("payudescription", "Pay by card, net banking or UPI through PayU")
                .put("merchantkey", state.merchantKey).put("merchantsalt", state.merchantSalt).put("titletext", "Add money")
                .put("marqueetext", state.notice).put("paymentmode", "walletandgatewayseparate").put("gatewayenabled", "true")
                .put("planurl", "/api/plans?userid=USERID&circle=CIRCLE&opcode=OPCODE")
                .put("rofferurl", "/api/roffer?userid=USERID&number=MOBILE&opcode=OPCODE")
                .put("customerinfourl", "/api/dthinfo?userid=USERID&number=MOBILE&opcode=OPCODE")
                .put("heavyinfourl", "/api/dthheavyrefresh?userid=USERID&number=MOBILE&opcode=OPCODE")
                .put("dmrprovider", "IPAY").put("dmrwalletenabled", "true")
                .put("verifymessage", "The account check costs ₹" + state.accountCheckFee + " from your DMR wallet. Go on?")
                .put("ipaydmrdetails", new JSONObject().put("name", "Money transfer").put("displaymessage", "Send money to any bank account").toString())
                .put("alternatedmrdetails", new JSONObject().put("name", "Money transfer 2").put("displaymessage", "Send money to any bank account").toString())
                .put("balancetransfer", "true").put("crdrmode", "true").put("mdealerlist", "true").put("dealerlist", "true").put("vendorlist", "true")
                .put("paymentrequest", "true").put("downlinehistory", "true").put("paymentrequestmenu", "true").put("notificationenabled", "true")
                .put("dmrenabled", "true").put("aepsenabled", "true").put("matmenabled", "true").put("dmtoneenabled", "true").put("dmtthreeenabled", "true").put("iconpath", "images/");
        // Gas needs an approved KYC (its tile opens the KYC form until then); the offer is the refer reward
        config.put("kycrequiredGas", "true").put("logaccess", "true").put("whatsappnumber", state.supportMobile.replace(" ", ""))
                .put("offersenabled", "true").put("offerstitle", "Refer and earn")
                .put("offershtml", "<p>Earn ₹" + String.format("%.0f", state.referReward) + " for every retailer who signs up with your refer code.</p>");
        return config.put("otplength", "6").put("otptimeout", "30").put("numericuserid", "true")
                .put("supportmobile", state.supportMobile).put("supportemail", state.supportEmail)
                .put("helplines", helplines.toString())
                .put("refertitle", "Refer and earn").put("refersteps", "\"Share your refer link\",\"Your friend signs up with your code\",\"You both earn a reward\"")
                .put("refernotes", "\"The reward is paid into your main wallet\"").put("refermessage", "Join me and pay bills and recharge with ease.");
    }

    /** The user's latest ten transactions, the latest first, as the home's list reads them (none for no user). */
    static JSONArray lastTen(State state, State.User user) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = state.transactions.size() - 1; i >= 0 && user != null && list.length() < 10; i--) {
            State.Txn txn = state.transactions.get(i);
            if (txn.userId.equals(user.id)) {
                list.put(new JSONObject().put("amt", ReportRoutes.money(Math.abs(txn.amount))).put("mn", txn.number)
                        .put("status", txn.status).put("providername", txn.operator).put("timestamp", txn.date));
            }
        }
        return list;
    }

    /** A new session for the user, recorded with the device and its address. */
    static String signIn(State state, State.User user, Map<String, String> params) throws Exception {
        state.recordLogin(user, params.getOrDefault("devicename", ""), params.get("_address"));
        String sessionId = state.nextId("S") + Long.toHexString(state.random.nextLong());
        state.sessions.put(sessionId, user.id);
        return reply("SUCCESS", "Welcome " + user.name, KycRoutes.kycValues(state, user, sessionValues(user, sessionId)).put("pinenabled", String.valueOf(state.pinEnabled.contains(user.id)))
                .put("refreshpending", "true"));
    }

    /** What the app keeps of the signed-in user (AppSession's keys). */
    static JSONObject sessionValues(State.User user, String sessionId) throws Exception {
        return new JSONObject().put("userid", user.id).put("username", user.name).put("usertype", user.type)
                .put("token", sessionId).put("sessionid", sessionId).put("authtoken", sessionId).put("mobile", user.mobile)
                .put("outletname", user.name).put("email", user.email).put("refercode", State.referCode(user)).put("mainbalance", String.format("%.2f", user.mainBalance))
                .put("dmrbalance", String.format("%.2f", user.dmrBalance)).put("outletid", user.id)
                .put("firstname", user.name.split(" ")[0]).put("lastname", user.name.contains(" ") ? user.name.substring(user.name.indexOf(' ') + 1) : "");
    }

    static String reply(String status, String message, JSONObject session) throws Exception {
        JSONObject reply = new JSONObject().put("status", status).put("message", message);
        if (session != null) {
            reply.put("session", session);
        }
        return reply.toString();
    }
}
