/*
 * Registers the notification, refer, PIN lock and last-ten handlers, whose replies are built by
 * StartRoutes.reply and sometimes extended with a list. Notifications are kept per user id in
 * state.notices and are reached through notices(). That method seeds a welcome notice the first
 * time any notification route touches a user. It also hands back the stored list itself, so
 * marking notices read and clearing them change State. The PIN lock handlers send an OTP to the
 * user's mobile through sendOtp. A later call with that OTP then turns the lock on or off, or,
 * through resetPin, sets a new PIN.
 */
package com.lanlarel.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The endpoints of notifications, the refer programme, the PIN lock and the push refresh of the last ten. */
class NotificationRoutes {

    void register(StubServer server) {
        State state = server.state;
        // notifications: the list (token = the session), unread count, read (sync), clear all, delete one by date
        server.route("/api/notifications", params -> {
            // The list route names the session by token and the count route by sessionid; the
            // reply's message holds the count as text, for example "3" for three notices.
            JSONArray list = new JSONArray();
            for (State.Notice notice : notices(state, state.sessionUser(params.get("token")))) {
                list.put(new JSONObject().put("date", notice.date).put("title", notice.title).put("message", notice.message));
            }
            return new JSONObject(StartRoutes.reply("ND", String.valueOf(list.length()), null)).put("notifications", list).toString();
        });
        server.route("/api/notifications/count", params -> {
            int unread = 0;
            for (State.Notice notice : notices(state, state.sessionUser(params.get("sessionid")))) {
                unread += notice.read ? 0 : 1;
            }
            return StartRoutes.reply("ND", String.valueOf(unread), null);
        });
        server.route("/api/notifications/sync", params -> {
            for (State.Notice notice : notices(state, state.sessionUser(params.get("token")))) {
                notice.read = true;
            }
            return StartRoutes.reply("SUCCESS", "", null);
        });
        server.route("/api/notifications/clear", params -> {
            // An unknown session gets a throwaway list, so clearing it changes nothing.
            notices(state, state.sessionUser(params.get("token"))).clear();
            return StartRoutes.reply("SUCCESS", "All notifications cleared", null);
        });
        server.route("/api/notifications/delete", params -> {
            // the app names the user by the display name the sign-in gave, which several users may share
            boolean deleted = false;
            for (State.User u : state.users.values()) {
                // The && short-circuits, so removal runs only for users with that name. Every
                // notice with the given datetime is removed from each such user, and deleted is
                // true if any notice was removed.
                deleted |= u.name.equals(params.get("username"))
                        && state.notices.getOrDefault(u.id, new ArrayList<>()).removeIf(notice -> notice.date.equals(params.get("datetime")));
            }
            return deleted ? StartRoutes.reply("SUCCESS", "Notification deleted", null)
                    : StartRoutes.reply("FAILED", "No such notification", null);
        });

        // the refer programme: a visit of the link, the counts, the visits, the users who signed up
        server.route("/refer", "text/html", params -> {
            // Passes the code and the from parameter (Web when it is absent) to State.refer.
            state.refer(params.get("code"), params.getOrDefault("from", "Web"), null);
            return FoundationRoutes.page("Join " + state.companyName, "Sign up with the refer code " + params.get("code") + ".");
        });
        server.route("/api/refer/clicks", params -> {
            int created = state.referredUsers.getOrDefault(params.get("userid"), List.of()).size();
            // The total reward is the number of signed-up users times state.referReward, for
            // example 3 × 25.0 gives "75.00"; all counts are sent as text.
            JSONObject counts = new JSONObject()
                    .put("referclickcount", String.valueOf(state.referVisits.getOrDefault(params.get("userid"), List.of()).size()))
                    .put("refercreatecount", String.valueOf(created))
                    .put("refertotalrewards", String.format("%.2f", created * state.referReward));
            return StartRoutes.reply("REF_CLICK", "", counts);
        });
        server.route("/api/refer/count", params -> {
            JSONArray list = new JSONArray();
            for (State.ReferVisit visit : state.referVisits.getOrDefault(params.get("userid"), List.of())) {
                list.put(new JSONObject().put("location", visit.location).put("clickedAt", visit.clickedAt));
            }
            return new JSONObject(StartRoutes.reply("REF_COUNT", "", null)).put("referclicks", list).toString();
        });
        server.route("/api/refer/users", params -> {
            JSONArray list = new JSONArray();
            for (State.ReferVisit user : state.referredUsers.getOrDefault(params.get("userid"), List.of())) {
                list.put(new JSONObject().put("location", user.location).put("clickedAt", user.clickedAt)
                        .put("rewardValue", String.format("%.2f", state.referReward)));
            }
            // Signed-up users are returned under the same referclicks key as the visits, and each
            // entry carries the flat referReward.
            return new JSONObject(StartRoutes.reply("REF_USERS", "", null)).put("referclicks", list).toString();
        });

        // the PIN lock: an OTP to turn it on or off, the turn with the OTP, a forgotten PIN, the PIN check
        server.route("/api/pin/enable-otp", params -> sendOtp(state, params));
        // All three OTP routes do the same thing, sending an OTP to the user's mobile; which
        // action it unlocks depends only on the route that is called next.
        server.route("/api/pin/disable-otp", params -> sendOtp(state, params));
        server.route("/api/forgot-pin", params -> sendOtp(state, params));
        server.route("/api/pin/enable", params -> switchPin(state, params, true));
        server.route("/api/pin/disable", params -> switchPin(state, params, false));
        server.route("/api/validate-pin", params -> {
            State.User user = state.findUser(params.get("userid"));
            // The reply is 2 for an unknown user, 1 for a match and 0 otherwise, so a user with an
            // empty PIN never validates.
            String valid = user == null ? "2" : !user.pin.isEmpty() && user.pin.equals(params.get("pin")) ? "1" : "0";
            return new JSONObject().put("valid", valid).toString();
        });

        // the home screen's last ten transactions, and a push message's refresh of them
        server.route("/api/last-ten", params -> {
            // sessionid takes precedence over userid when both are sent.
            State.User user = params.containsKey("sessionid") ? state.sessionUser(params.get("sessionid")) : state.findUser(params.get("userid"));
            return new JSONObject(StartRoutes.reply("LAST", "", null)).put("lastten", StartRoutes.lastTen(state, user)).toString();
        });
    }

    /** The forgotten-PIN step of /api/verify-otp: a right OTP sets the new PIN. */
    static String resetPin(State state, Map<String, String> params) throws Exception {
        // Checks the OTP sent to the user's mobile, so any of the three OTP routes can come before
        // this step.
        State.User user = state.findUser(params.get("userid"));
        if (user == null || !state.checkOtp(user.mobile, params.get("otp"), null)) {
            return StartRoutes.reply("FAILED", "Wrong OTP", null);
        }
        user.pin = params.get("pin");
        return StartRoutes.reply("PINV", "Your new PIN is set", null);
    }

    private static String sendOtp(State state, Map<String, String> params) throws Exception {
        State.User user = state.findUser(params.get("userid"));
        if (user == null) {
            return StartRoutes.reply("FAILED", "No such user", null);
        }
        state.sendOtp(user.mobile);
        return StartRoutes.reply("PIN", "OTP sent to your registered mobile number", null);
    }

    private static String switchPin(State state, Map<String, String> params, boolean on) throws Exception {
        State.User user = state.findUser(params.get("userid"));
        if (user == null || !state.checkOtp(user.mobile, params.get("otp"), null)) {
            return StartRoutes.reply("FAILED", "Wrong OTP", null);
        }
        if (on) {
            // pinEnabled holds user ids, and the reply's pinenabled echoes the requested state as
            // text.
            state.pinEnabled.add(user.id);
        } else {
            state.pinEnabled.remove(user.id);
        }
        return StartRoutes.reply("PINV", on ? "PIN lock turned on" : "PIN lock turned off",
                new JSONObject().put("pinenabled", String.valueOf(on)));
    }

    private static List<State.Notice> notices(State state, State.User user) {
        // When there is no user, the result is a fresh list that nothing keeps.
        if (user == null) {
            return new ArrayList<>();
        }
        // The welcome notice is added only while the user has no entry. Clearing empties the list
        // but keeps the entry, so the notice does not come back.
        if (!state.notices.containsKey(user.id)) {
            state.notify(user.id, "Welcome", "Welcome to " + state.companyName + ", " + user.name + ".");
        }
        return state.notices.get(user.id);
    }
}
