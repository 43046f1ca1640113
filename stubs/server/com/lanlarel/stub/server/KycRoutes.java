/*
 * Registers the KYC handlers on StubServer, each of which finds the user through user() and keeps
 * its results in that user's State.Kyc: the form map, the verified set, the stored documents, the
 * status and the Eko flag. The OTP kinds (mobile, email, aadhaar) take two calls in order. The
 * send step stores the destination in the form under the kind, and the verify step reads it back
 * from there. The format-only kinds (PAN, GST, voter id) and the bank check write the form and the
 * verified set in a single call. kycValues later reads all of this back into the login reply.
 */
package com.lanlarel.stub.server;

import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

/**
 * The endpoints of KYC: the form's upload with its documents (then under review; StubServer serves them back),
 * OTPs to the mobile, e-mail and Aadhaar and their checks, PAN, GST, bank account (one of the banks' accounts) and
 * voter id checks, Eko onboarding, KYC logout.
 * The KYC values reach the app with the login reply (kycValues).
 */
class KycRoutes {

    /** The upload's image keys and the config's path names of the stored documents. */
    private static final Map<String, String> DOCUMENT_PATHS = Map.of("aadhaarfront", "aadhaarfilepathfront",
            "aadhaarback", "aadhaarfilepathback", "profile", "profilepicturepath", "pancard", "pancardfilepath",
            "shop", "shoppicturepath", "gst", "gstfilepath", "bankpassbook", "bankpassbookfilepath", "passport", "passportphotofilepath");

    void register(StubServer server) {
        State state = server.state;
        server.route("/api/kyc-upload", params -> {
            // A null user here means that neither userid nor username named a known user, and the
            // reply treats it as an ended session.
            State.User user = user(state, params);
            if (user == null) {
                return StartRoutes.reply("LOGOUT", "Your session has ended", null);
            }
            State.Kyc kyc = state.kyc(user);
            // Each document listed in state.kycDocuments must come non-empty in this upload or be
            // stored from an earlier one, so a resubmission may leave out images that were already
            // sent.
            for (String document : state.kycDocuments.split(",")) {
                if (params.getOrDefault(document, "").isEmpty() && !kyc.documents.containsKey(document)) {
                    return StartRoutes.reply("FAILED", "Attach every document that the form asks for", null);
                }
            }
            // Image keys go into the documents after Base64 decoding (bad Base64 throws
            // IllegalArgumentException), and an empty image value keeps the stored image. Every
            // other field except _body overwrites the form, so image data never enters the form.
            for (Map.Entry<String, String> field : params.entrySet()) {
                if (DOCUMENT_PATHS.containsKey(field.getKey())) {
                    if (!field.getValue().isEmpty()) {
                        kyc.documents.put(field.getKey(), Base64.getDecoder().decode(field.getValue()));
                    }
                } else if (!field.getKey().equals("_body")) {
                    kyc.form.put(field.getKey(), field.getValue());
                }
            }
            // Each accepted upload puts the KYC back under review, whatever its earlier status
            // was.
            kyc.status = "SCREENING";
            kyc.reason = "Your documents are being reviewed";
            return StartRoutes.reply("UPDATE", "Your KYC has been sent for review", null);
        });
        server.route("/api/kyc-logout", params -> {
            State.User user = user(state, params);
            if (user != null) {
                // Sessions map to user ids, so this removes every session of the user, not just
                // the caller's.
                state.sessions.values().removeIf(user.id::equals);
            }
            return StartRoutes.reply("LOGOUT", "You have been logged out", null);
        });
        server.route("/api/eko-kyc", params -> {
            State.User user = user(state, params);
            // A user whose Eko onboarding is already done gets a different code, and no OTP is
            // sent.
            if (state.kyc(user).ekoDone) {
                return StartRoutes.reply("1317", "Your Eko onboarding is done already", null);
            }
            state.sendOtp(user.mobile);
            return StartRoutes.reply("1282", "Enter the OTP sent to " + user.mobile, null);
        });
        server.route("/api/eko-kyc-otp", params -> {
            State.User user = user(state, params);
            // The Eko OTP goes to the user's mobile and is checked without a hash.
            if (!state.checkOtp(user.mobile, params.get("otp"), null)) {
                return StartRoutes.reply("302", "Wrong OTP: enter the OTP sent to " + user.mobile, null);
            }
            state.kyc(user).ekoDone = true;
            return StartRoutes.reply("876", "Your Eko onboarding is done", null);
        });
        // With a null key the mobile kind reads no parameter and ".*" accepts anything, so the OTP
        // always goes to the user's own mobile. By contrast, an aadhaar value must be 12 digits
        // starting with 2 to 9.
        otpRoutes(server, "mobile", null, ".*");
        otpRoutes(server, "email", "email", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        otpRoutes(server, "aadhaar", "aadhaar", "[2-9][0-9]{11}");
        // These checks only test the format: "ABCDE1234F" passes as a PAN, "22ABCDE1234F1Z5" as a
        // GSTIN (two digits, five letters, four digits, a letter, one character, Z, one character)
        // and "ABC1234567" as a voter id.
        checkRoute(server, "pan", "pan", "[A-Z]{5}[0-9]{4}[A-Z]", "PAN");
        checkRoute(server, "gst", "gstnumber", "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][0-9A-Z]Z[0-9A-Z]", "GSTIN");
        checkRoute(server, "voter", "voterid", "[A-Z]{3}[0-9]{7}", "voter id");
        server.route("/api/kyc-bank-verify", params -> {
            State.User user = user(state, params);
            String account = params.getOrDefault("accountno", "");
            String ifsc = params.getOrDefault("ifsc", "");
            // The account must be a key of state.accountHolders. The IFSC is checked only for its
            // shape, for example "ABCD0123456" (four letters, a zero, six letters or digits), and
            // is not tied to the account.
            String holder = state.accountHolders.get(account);
            if (holder == null || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                return check("FAILED", "No such account at this IFSC", null);
            }
            State.Kyc kyc = state.kyc(user);
            kyc.form.put("accountno", account);
            kyc.form.put("ifsc", ifsc);
            // The account and the IFSC land in the form under the names that kycValues reads for
            // the bank section.
            kyc.verified.add("bank");
            return check("SUCCESS", "Account verified: " + holder, null);
        });
    }

    /**
     * KIND's OTP: "/api/kyc-KIND-otp" sends one to the value under KEY (the user's mobile when KEY is null), which
     * must match FORMAT; "/api/kyc-KIND-verify" checks it and marks KIND verified.
     */
    private static void otpRoutes(StubServer server, String kind, String key, String format) {
        State state = server.state;
        server.route("/api/kyc-" + kind + "-otp", params -> {
            State.User user = user(state, params);
            String to = key == null ? user.mobile : params.getOrDefault(key, "");
            if (!to.matches(format)) {
                return check("FAILED", "Enter a valid " + kind, null);
            }
            // The destination is kept in the form under the kind, and the verify route reads it
            // back from there, so the send must come before the verify.
            state.kyc(user).form.put(kind, to);
            String hash = state.sendOtp(to);
            // The hash from sendOtp goes back to the app together with a fresh REF id, and the
            // verify route passes the hash that the app returns on to checkOtp.
            return check("SUCCESS", "OTP sent", new JSONObject().put("otpreference", state.nextId("REF")).put("hash", hash));
        });
        server.route("/api/kyc-" + kind + "-verify", params -> {
            State.User user = user(state, params);
            State.Kyc kyc = state.kyc(user);
            if (!state.checkOtp(kyc.form.get(kind), params.get("otp"), params.get("hash"))) {
                return check("FAILED", "Wrong OTP", null);
            }
            kyc.verified.add(kind);
            return check("SUCCESS", "Your " + kind + " is verified", null);
        });
    }

    /** "/api/kyc-KIND-verify": the number under KEY is verified when it has the number's FORMAT. */
    private static void checkRoute(StubServer server, String kind, String key, String format, String name) {
        State state = server.state;
        server.route("/api/kyc-" + kind + "-verify", params -> {
            State.User user = user(state, params);
            String number = params.getOrDefault(key, "");
            if (!number.matches(format)) {
                return check("FAILED", "This " + name + " is not valid", null);
            }
            // The value is stored under the kind, not the parameter key; for example, voterid's
            // value is stored as "voter", which is the name kycValues reads first.
            state.kyc(user).form.put(kind, number);
            state.kyc(user).verified.add(kind);
            return check("SUCCESS", "Your " + name + " is verified", null);
        });
    }

    /** The KYC form's user: the form says "userid", the KYC page "username". */
    private static State.User user(State state, Map<String, String> params) {
        // A present userid wins even when its value is empty, and username is read only when
        // userid is absent.
        return state.knownUser(params.containsKey("userid") ? params.get("userid") : params.get("username"));
    }

    /** A check's reply: "statuscode", "status" and "data". */
    private static String check(String statusCode, String status, JSONObject data) throws Exception {
        JSONObject reply = new JSONObject().put("statuscode", statusCode).put("status", status);
        // data is added only when one is given, so a failure carries just statuscode and status.
        return (data == null ? reply : reply.put("data", data)).toString();
    }

    /** Adds the user's KYC to the session values of a login reply: status, the form's config and values. */
    static JSONObject kycValues(State state, State.User user, JSONObject values) throws Exception {
        // Each section's value prefers the key a verify route stores and falls back to the upload
        // form's name, for example aadhaar and then aadhaarnumber. The e-mail falls back to the
        // account's e-mail, and the mobile is always the account's.
        State.Kyc kyc = state.kyc(user);
        Map<String, String> form = kyc.form;
        JSONObject config = new JSONObject()
                .put("Mobileverify", field(kyc, "mobile", "Mobile number", 10, 10, true).put("Value", user.mobile))
                .put("Emailidverify", field(kyc, "email", "E-mail", 6, 60, true).put("Value", form.getOrDefault("email", user.email)))
                .put("Aadhaarverify", field(kyc, "aadhaar", "Aadhaar number", 12, 12, true).put("Value", form.getOrDefault("aadhaar", form.getOrDefault("aadhaarnumber", ""))))
                .put("Pancardverify", field(kyc, "pan", "PAN", 10, 10, true).put("Value", form.getOrDefault("pan", form.getOrDefault("pannumber", ""))))
                .put("Gstinverify", field(kyc, "gst", "GSTIN", 15, 15, false).put("Value", form.getOrDefault("gst", form.getOrDefault("gstin", ""))))
                .put("Bankacverify", field(kyc, "bank", "Bank account number", 9, 18, false)
                        .put("Number", form.getOrDefault("accountno", "")).put("Ifsc", form.getOrDefault("ifsc", "")))
                .put("Voteridverify", field(kyc, "voter", "Voter id", 10, 10, false).put("Value", form.getOrDefault("voter", form.getOrDefault("voterid", ""))));
        // Document keys come only from DOCUMENT_PATHS, so each maps to a path name; for example, a
        // stored pancard of user ID gives pancardfilepath = kyc/ID/pancard.jpg.
        for (String document : kyc.documents.keySet()) {
            config.put(DOCUMENT_PATHS.get(document), "kyc/" + user.id + "/" + document + ".jpg");
        }
        // Uploaded profile fields replace the login's values, and a field that neither source gave
        // becomes an empty string through optString.
        for (String key : new String[] {"firstname", "middlename", "lastname", "outletname", "dob", "pincode", "address", "district", "city", "state"}) {
            values.put(key, form.getOrDefault(key, values.optString(key)));
        }
        // kycconfig is the config's JSON text, not a nested object. profilepicturepath stays empty
        // until a profile image is stored, and ekokycdone is "true" or "false" as text.
        return values.put("kycconfig", config.toString()).put("profilepicturepath", config.optString("profilepicturepath")).put("kycstatus", kyc.status).put("kycreason", kyc.reason)
                .put("kycdocuments", state.kycDocuments).put("aadhaarfrontlabel", "Aadhaar front").put("aadhaarbacklabel", "Aadhaar back")
                .put("ekokycdone", String.valueOf(kyc.ekoDone));
    }

    private static JSONObject field(State.Kyc kyc, String kind, String title, int min, int max, boolean mandatory) throws Exception {
        // Enabled is false only for gst, Verify is always true, and Isverified reflects whether
        // the kind is in the verified set.
        return new JSONObject().put("Enabled", !kind.equals("gst")).put("Verify", true).put("Isverified", kyc.verified.contains(kind))
                .put("Ismandatory", mandatory).put("Title", title).put("Minlength", min).put("Maxlength", max);
    }
}
