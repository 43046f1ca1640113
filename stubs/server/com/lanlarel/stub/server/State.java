package com.lanlarel.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's in-memory state, made from what it is sent. Each area keeps its own part in its own section.
 */
public class State {

    /** A user (retailer, distributor, ...) with the wallets the app shows. */
    public static class User {
        public String id;
        public String mobile;
        public String password;
        public String name;
        public String email = "";
        public String type = "Member";
        public String pin = "";
        public String otp = "";
        public String parentId = "";
        public double mainBalance;
        public double dmrBalance;
    }

    /** A recorded money movement: recharge, bill, transfer, fund move. */
    public static class Txn {
        public String id;
        public String userId;
        public String kind;
        public String number;
        public String operator;
        public double amount;
        public String status = "SUCCESS";
        public String wallet = "MAIN";
        public String date;
        public double closingBalance;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Txn> transactions = new ArrayList<>();
    public String companyName = "Lanlarel Payments";
    public String aboutText = "Lanlarel Payments serves retailers with recharges, bill payments and money transfers.";
    private int nextId = 1000;

    public String nextId(String prefix) {
        return prefix + (nextId++);
    }

    /** The user with this id or mobile number, or null. */
    public User findUser(String idOrMobile) {
        if (idOrMobile == null) {
            return null;
        }
        User user = users.get(idOrMobile);
        if (user != null) {
            return user;
        }
        for (User u : users.values()) {
            if (idOrMobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public User addUser(String mobile, String password, String name, String type) {
        User user = new User();
        user.id = nextId("LU");
        user.mobile = mobile;
        user.password = password;
        user.name = name;
        user.type = type;
        users.put(user.id, user);
        return user;
    }

    /** Records a transaction of the user's, debiting the wallet it names. */
    public Txn record(User user, String kind, String number, String operator, double amount, String wallet) {
        Txn txn = new Txn();
        txn.id = nextId("TX");
        txn.userId = user.id;
        txn.kind = kind;
        txn.number = number;
        txn.operator = operator;
        txn.amount = amount;
        txn.wallet = wallet;
        txn.date = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        if ("DMR".equals(wallet)) {
            user.dmrBalance -= amount;
            txn.closingBalance = user.dmrBalance;
        } else {
            user.mainBalance -= amount;
            txn.closingBalance = user.mainBalance;
        }
        transactions.add(txn);
        return txn;
    }

    // ---- issue 3: payments ----
    /** A payment order placed through an outside gateway (UPI, Paytm, PayU). No gateway pays here: it stays PENDING. */
    public static class Order {
        public String id;
        public String gateway;
        public String user;
        public double amount;
        public String status = "PENDING";
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();

    // ---- issue 4: recharge ----

    // ---- issue 5: bills and QR ----

    // ---- issue 6: money transfer ----

    // ---- issue 7: reports ----

    // ---- issue 8: users and funds ----
    public static final String FUND_TRANSFER = "FUND TRANSFER";
    public static final String FUND_RECEIVE = "FUND RECEIVE";
    /** The ids of users locked out after failed sign-ins. */
    public final java.util.Set<String> lockedOut = new java.util.HashSet<>();

    /**
     * Credits (or, with credit false, debits) the user's wallet from the parent's: both sides are recorded, the
     * parent's as a fund transfer and the user's as a fund receive, each naming the other.
     */
    public void moveFunds(User parent, User user, double amount, String wallet, boolean credit) {
        double signed = credit ? amount : -amount;
        String type = credit ? "Credit" : "Debit";
        record(parent, FUND_TRANSFER, user.mobile, type, signed, wallet);
        record(user, FUND_RECEIVE, parent.mobile, type, -signed, wallet);
    }

    /** The user that the app names by session id, user id, mobile number or user name, or null. */
    public User knownUser(String value) {
        User user = sessionUser(value);
        if (user == null) {
            user = findUser(value);
        }
        for (User u : users.values()) {
            if (user == null && u.name.equals(value)) {
                user = u;
            }
        }
        return user;
    }

    /** The users whose parent is this user, of the type when one is given. */
    public List<User> downline(User parent, String type) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (parent.id.equals(u.parentId) && (type == null || type.equals(u.type))) {
                list.add(u);
            }
        }
        return list;
    }

    // ---- issue 9: notifications, refer, voice, PIN, push, location ----
    /** A message to a user, as the notifications screen lists it. */
    public static class Notice {
        public String date;
        public String title;
        public String message;
        public boolean read;
    }

    /** A visit of a user's refer link. */
    public static class ReferVisit {
        public String location;
        public String clickedAt;
    }

    public final Map<String, List<Notice>> notices = new LinkedHashMap<>();
    public final Map<String, List<ReferVisit>> referVisits = new LinkedHashMap<>();
    /** The users who signed up with each user's refer code (location = the new user's name). */
    public final Map<String, List<ReferVisit>> referredUsers = new LinkedHashMap<>();
    public final java.util.Set<String> pinEnabled = new java.util.HashSet<>();
    public double referReward = 50;

    /** Sends the user a notification, dated now. */
    public Notice notify(String userId, String title, String message) {
        Notice notice = new Notice();
        notice.date = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        notice.title = title;
        notice.message = message;
        notices.computeIfAbsent(userId, id -> new ArrayList<>()).add(notice);
        return notice;
    }

    public static String referCode(User user) {
        return "REF" + user.id;
    }

    /** The user whose refer code this is, or null. */
    public User referrer(String code) {
        for (User u : users.values()) {
            if (referCode(u).equals(code)) {
                return u;
            }
        }
        return null;
    }

    /** Records a visit of the code's link (from a place) or, with a new user, a sign-up with the code. */
    public void refer(String code, String location, User newUser) {
        User referrer = referrer(code);
        if (referrer != null) {
            ReferVisit visit = new ReferVisit();
            visit.location = newUser != null ? newUser.name : location;
            visit.clickedAt = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
            (newUser != null ? referredUsers : referVisits).computeIfAbsent(referrer.id, id -> new ArrayList<>()).add(visit);
        }
    }

    // ---- issue 10: KYC ----

    // ---- issue 11: start and main screen ----
    /** Signed-in sessions: session id to user id. */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** The last OTP and its hash sent to each mobile number. */
    public final Map<String, String> otps = new LinkedHashMap<>();
    public final Map<String, String> otpHashes = new LinkedHashMap<>();
    /** The devices each user has confirmed with an OTP. */
    public final Map<String, java.util.Set<String>> devices = new LinkedHashMap<>();
    public final java.util.Random random = new java.util.Random();
    /** The support contact and the operators' helplines that the config gives. */
    public String supportMobile = "1800 200 3000";
    public String supportEmail = "support@lanlarel.example";
    public final Map<String, String> helplines = new java.util.TreeMap<>(Map.of("Tata Play", "1800 208 6633", "Dish TV", "1800 180 3474"));
    /** The commission (percent) that a user earns on each operator. */
    public final Map<String, Double> commissions = new java.util.TreeMap<>(Map.of("Airtel", 2.5, "Jio", 2.0, "Vi", 3.0, "BSNL", 3.5));

    /** Makes a new OTP for the number, "sends" it (the log shows it) and returns its hash. */
    public String sendOtp(String mobile) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        String hash = Long.toHexString(random.nextLong());
        otps.put(mobile, otp);
        otpHashes.put(mobile, hash);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        return hash;
    }

    /** Whether the OTP is the last one sent to the number (and the hash its hash, when one is given). */
    public boolean checkOtp(String mobile, String otp, String hash) {
        return otp != null && otp.equals(otps.get(mobile)) && (hash == null || hash.equals(otpHashes.get(mobile)));
    }

    /** The user of a signed-in session, or null. */
    public User sessionUser(String sessionId) {
        return sessionId == null ? null : users.get(sessions.get(sessionId));
    }
}
