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
        user.id = nextId("LU1000"); // ten characters: the home shows the last four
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
        // the back office tells the user of each transaction
        String money = String.format(java.util.Locale.ROOT, "₹ %.2f", Math.abs(amount));
        notify(user.id, kind + ": " + money + (amount < 0 ? " from " : " for ") + number, String.format(java.util.Locale.ROOT,
                "%s %s your %s wallet (%s), transaction %s. Balance ₹ %.2f", money, amount < 0 ? "credited to" : "debited from",
                wallet, operator, txn.id, txn.closingBalance));
        return txn;
    }

    // ---- payments ----
    /** A payment order placed through an outside gateway (UPI, Paytm, PayU). No gateway pays here: it stays PENDING. */
    public static class Order {
        public String id;
        public String gateway;
        public String user;
        public double amount;
        public String status = "PENDING";
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** The PayU merchant's key and salt that the app signs its PayU payments with. */
    public String merchantKey = "LANLAREL";
    public String merchantSalt = "lanlarel-salt";

    // ---- recharge ----
    /** An operator or biller as the app reads it (GetOperatorBean). */
    public static class Operator {
        public String id;
        public String providercode;
        public String providername;
        public String providertype;
        public String providericon = "";
        public String isenabled = "true";
        public String mnlabel = "Number";
        public String mndatatype = "NUMERIC";
        public int mnlengthmin = 10;
        public int mnlengthmax = 10;
        public String amtlabel = "Amount";
        public int minamt = 10;
        public int maxamt = 10000;
        public String showfield1 = "false";
        public String field1type = "";
        public String field1label = "";
        public String field1datatype = "";
        public boolean field1ismandatory;
        public String showfield2 = "false";
        public String field2type = "";
        public String field2label = "";
        public String field2datatype = "";
        public boolean field2ismandatory;
        public String enablesimpleplan = "false";
        public String enableroffer = "false";
        public String enabledthinfo = "false";
        public String enabledthplan = "false";
    }

    /** An option of an operator's extra field: the operator code, the name shown and the value sent. */
    public static class Option {
        public String id;
        public String name;
        public String value;
    }

    /** A service type and whether it pays from the main wallet. */
    public static class ProviderType {
        public String providertype;
        public String usemainwallet = "true";
    }

    /** A plan of an operator (in a circle, or in all when circle is empty), or an R-offer of a number. */
    public static class Plan {
        public transient String opcode;
        public transient String circle = "";
        public transient String number = "";
        public String planType;
        public String amount;
        public String description;
        public String validity;
    }

    /** A DTH subscriber of an operator. */
    public static class Subscriber {
        public String number;
        public String opcode;
        public String customerName;
        public String planname;
        public String status = "Active";
        public double balance;
        public double monthlyRecharge;
        public String nextRechargeDate;
        public int heavyRefreshes;
    }

    public final List<Operator> operators = new ArrayList<>();
    public final List<Option> fieldOne = new ArrayList<>();
    public final List<Option> fieldTwo = new ArrayList<>();
    public final List<ProviderType> providerTypes = new ArrayList<>();
    /** The first five digits of a mobile number: its operator code and circle. */
    public final Map<String, String[]> numberSeries = new LinkedHashMap<>();
    public final List<Plan> plans = new ArrayList<>();
    public final Map<String, Subscriber> subscribers = new LinkedHashMap<>();

    public Operator addOperator(String code, String name, String type) {
        Operator operator = new Operator();
        operator.id = String.valueOf(operators.size() + 1);
        operator.providercode = code;
        operator.providername = name;
        operator.providertype = type;
        operators.add(operator);
        return operator;
    }

    public Operator findOperator(String code) {
        for (Operator operator : operators) {
            if (operator.providercode.equals(code)) {
                return operator;
            }
        }
        return null;
    }

    public Plan addPlan(String opcode, String circle, String number, String type, String amount, String description, String validity) {
        Plan plan = new Plan();
        plan.opcode = opcode;
        plan.circle = circle;
        plan.number = number;
        plan.planType = type;
        plan.amount = amount;
        plan.description = description;
        plan.validity = validity;
        plans.add(plan);
        return plan;
    }

    /** Whether recharges of this service type pay from the main wallet. */
    public boolean usesMainWallet(String type) {
        for (ProviderType providerType : providerTypes) {
            if (providerType.providertype.equals(type)) {
                return "true".equals(providerType.usemainwallet);
            }
        }
        return true;
    }

    /** The operators and plans the server starts with (DTH subscribers are made as they are asked about). */
    {
        addOperator("AT", "Airtel", "Prepaid").enablesimpleplan = "true";
        Operator jio = addOperator("JO", "Jio", "Prepaid");
        jio.enablesimpleplan = "true";
        jio.enableroffer = "true";
        Operator vi = addOperator("VI", "Vi", "Prepaid");
        vi.showfield1 = "true";
        vi.field1type = "dropdown";
        vi.field1label = "Recharge type";
        vi.field1ismandatory = true;
        for (String[] option : new String[][] {{"Talktime", "TT"}, {"Special", "SP"}}) {
            Option o = new Option();
            o.id = "VI";
            o.name = option[0];
            o.value = option[1];
            fieldOne.add(o);
        }
        Operator tataPlay = addOperator("TP", "Tata Play", "DTH");
        tataPlay.mnlabel = "Subscriber ID";
        tataPlay.enabledthinfo = "true";
        tataPlay.enabledthplan = "true";
        Operator dishTv = addOperator("DT", "Dish TV", "DTH");
        dishTv.mnlabel = "Customer ID";
        dishTv.mnlengthmin = 8;
        dishTv.mnlengthmax = 12;
        dishTv.enabledthplan = "true";
        for (String type : new String[] {"Prepaid", "DTH"}) {
            ProviderType providerType = new ProviderType();
            providerType.providertype = type;
            providerTypes.add(providerType);
        }
        numberSeries.put("98100", new String[] {"AT", "Delhi"});
        numberSeries.put("70450", new String[] {"JO", "Mumbai"});
        numberSeries.put("99990", new String[] {"VI", "Kolkata"});
        addPlan("AT", "Delhi", "", "Unlimited", "299", "1.5 GB/day, unlimited calls", "28 days");
        addPlan("AT", "Delhi", "", "Data", "58", "3 GB", "existing plan");
        addPlan("AT", "Mumbai", "", "Unlimited", "319", "2 GB/day, unlimited calls", "30 days");
        addPlan("JO", "", "", "Unlimited", "239", "1.5 GB/day, unlimited calls", "28 days");
        addPlan("JO", "", "7045012345", "R-Offer", "149", "Special offer: 1 GB/day", "20 days");
        addPlan("TP", "", "", "Monthly", "350", "Hindi Smart pack", "1 month");
        addPlan("DT", "", "", "Monthly", "280", "Super Family pack", "1 month");
    }

    // ---- bills and QR ----
    /** A biller: an operator with up to ten fields, a fixed price or a bill that is fetched first. */
    public static class Biller extends Operator {
        public String isfixedprice = "false";
        public String price = "";
        public String note = "";
        public boolean enablefetchbill;
        public String showfield3 = "false";
        public String field3type = "";
        public String field3label = "";
        public String field3datatype = "";
        public boolean field3ismandatory;
        public String showfield4 = "false";
        public String field4type = "";
        public String field4label = "";
        public String field4datatype = "";
        public boolean field4ismandatory;
        public String showfield5 = "false";
        public String field5type = "";
        public String field5label = "";
        public String field5datatype = "";
        public boolean field5ismandatory;
        public String showfield6 = "false";
        public String field6type = "";
        public String field6label = "";
        public String field6datatype = "";
        public boolean field6ismandatory;
        public String showfield7 = "false";
        public String field7type = "";
        public String field7label = "";
        public String field7datatype = "";
        public boolean field7ismandatory;
        public String showfield8 = "false";
        public String field8type = "";
        public String field8label = "";
        public String field8datatype = "";
        public boolean field8ismandatory;
        public String showfield9 = "false";
        public String field9type = "";
        public String field9label = "";
        public String field9datatype = "";
        public boolean field9ismandatory;
        public String showfield10 = "false";
        public String field10type = "";
        public String field10label = "";
        public String field10datatype = "";
        public boolean field10ismandatory;
    }

    /** The options of extra fields 3 to 10 (fields 1 and 2 are fieldOne and fieldTwo), by field number. */
    public final Map<Integer, List<Option>> fieldOptions = new LinkedHashMap<>();

    public Biller addBiller(String code, String name, String category) {
        Biller biller = new Biller();
        biller.id = String.valueOf(operators.size() + 1);
        biller.providercode = code;
        biller.providername = name;
        biller.providertype = category;
        biller.mnlabel = "Consumer number";
        biller.mndatatype = "ALPHANUMERIC";
        biller.mnlengthmin = 6;
        biller.mnlengthmax = 12;
        biller.minamt = 1;
        biller.maxamt = 50000;
        operators.add(biller);
        return biller;
    }

    public void addOption(int field, String billerCode, String name, String value) {
        Option option = new Option();
        option.id = billerCode;
        option.name = name;
        option.value = value;
        (field == 1 ? fieldOne : field == 2 ? fieldTwo : fieldOptions.computeIfAbsent(field, n -> new ArrayList<>())).add(option);
    }

    /** The amount a customer owes a biller, made from the customer number: 100 plus 10 for each digit's value. */
    public static int billAmount(String number) {
        int amount = 100;
        for (char c : number.toCharArray()) {
            amount += Character.isDigit(c) ? 10 * (c - '0') : 0;
        }
        return amount;
    }

    /**
     * The billers the server starts with: one whose bill is fetched (in a circle to pick), one paid as typed; their
     * categories are service types (paid from the main wallet, with the PIN when the user's PIN lock is on).
     */
    {
        Biller power = addBiller("CP", "City Power", "Electricity");
        power.enablefetchbill = true;
        power.showfield1 = "true";
        power.field1type = "dropdown";
        power.field1label = "Circle";
        power.field1ismandatory = true;
        addOption(1, "CP", "North", "N");
        addOption(1, "CP", "South", "S");
        addBiller("JB", "Jal Board", "Water");
        addBiller("CG", "City Gas", "Gas");
        for (String type : new String[] {"Electricity", "Water", "Gas"}) {
            ProviderType providerType = new ProviderType();
            providerType.providertype = type;
            providerTypes.add(providerType);
        }
    }

    // ---- money transfer ----
    /** A money-transfer sender: an IPay remitter or an Eko customer. status: "IRN" (registration to redo), "0" (OTP due), "1" (verified). */
    public static class Remitter {
        public String id;
        public String mobile;
        public String name = "";
        public String pincode = "";
        public String status = "0";
        public boolean kycDone;
        public double limit = 25000;
        public final List<Bene> beneficiaries = new ArrayList<>();
        public final List<Txn> transfers = new ArrayList<>();
    }

    /** A sender's beneficiary; confirmed once the sender's OTP (or a checked account) allows transfers to it. */
    public static class Bene {
        public String id;
        public String name;
        public String account;
        public String ifsc;
        public String bank;
        public boolean confirmed;
        public boolean verified;
    }

    /** A bank the transfers reach: whether it needs the IFSC, whether its accounts can be checked. */
    public static class Bank {
        public final String id;
        public final String name;
        public final String ifsc;
        public final boolean ifscRequired;
        public final boolean verifiable;

        Bank(String id, String name, String ifsc, boolean ifscRequired, boolean verifiable) {
            this.id = id;
            this.name = name;
            this.ifsc = ifsc;
            this.ifscRequired = ifscRequired;
            this.verifiable = verifiable;
        }
    }

    public final Map<String, Remitter> remitters = new LinkedHashMap<>();
    public final Map<String, Remitter> ekoCustomers = new LinkedHashMap<>();
    public final List<Bank> banks = new ArrayList<>(List.of(
            new Bank("1", "State Bank of India", "SBIN0000001", false, true),
            new Bank("2", "HDFC Bank", "HDFC0000001", true, true),
            new Bank("3", "Punjab National Bank", "PUNB0000001", true, false),
            new Bank("4", "Kotak Mahindra Bank", "KKBK0000001", false, false)));
    /** The banks' account holders (account number to name), which an account check reads; the server starts with two. */
    public final Map<String, String> accountHolders = new LinkedHashMap<>(Map.of("50100012345", "Lakshmi Devi", "30200067890", "Arun Kumar"));
    /** Whether a remitter must pass the fingerprint e-KYC after the OTP. */
    public boolean remitterKycRequired;
    public double accountCheckFee = 3;

    public Remitter addRemitter(String mobile, String name, String status) {
        Remitter remitter = new Remitter();
        remitter.id = nextId("RM");
        remitter.mobile = mobile;
        remitter.name = name;
        remitter.status = status;
        remitters.put(mobile, remitter);
        return remitter;
    }

    /** An Eko customer, "0" until the OTP confirms it, then "1". */
    public Remitter addEkoCustomer(String mobile, String name, String status) {
        Remitter customer = new Remitter();
        customer.id = nextId("EC");
        customer.mobile = mobile;
        customer.name = name;
        customer.status = status;
        ekoCustomers.put(mobile, customer);
        return customer;
    }

    public Bene addBene(Remitter remitter, String name, String account, String ifsc, String bank, boolean confirmed) {
        Bene bene = new Bene();
        bene.id = nextId("BN");
        bene.name = name;
        bene.account = account;
        bene.ifsc = ifsc;
        bene.bank = bank;
        bene.confirmed = confirmed;
        remitter.beneficiaries.add(bene);
        return bene;
    }

    public Bank bank(String idOrIfscPrefix) {
        for (Bank bank : banks) {
            if (bank.id.equals(idOrIfscPrefix) || (idOrIfscPrefix != null && idOrIfscPrefix.length() >= 4
                    && bank.ifsc.startsWith(idOrIfscPrefix.substring(0, 4)))) {
                return bank;
            }
        }
        return null;
    }


    // ---- reports ----
    /** A sign-in of a user's: the device and its address, and when. */
    public static class Login {
        public String userId;
        public String device;
        public String ip;
        public String date;
    }

    public final List<Login> logins = new ArrayList<>();
    /** The refund complaints raised: transaction id to the reason given. */
    public final Map<String, String> complaints = new LinkedHashMap<>();

    /** Records a sign-in of the user's from the device (the sign-in endpoints call it). */
    public void recordLogin(User user, String device, String ip) {
        Login login = new Login();
        login.userId = user.id;
        login.device = device;
        login.ip = ip;
        login.date = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        logins.add(login);
    }


    // ---- users and funds ----
    public static final String FUND_TRANSFER = "FUND TRANSFER";
    public static final String FUND_RECEIVE = "FUND RECEIVE";
    /** A user's request to the distributor to load the wallet for a payment made to the company. */
    public static class PaymentRequest {
        public String id;
        public String userId;
        public double amount;
        public String mode;
        public String wallet;
        public String bank;
        public String info;
        public String slip;
        public String status = "Pending";
        public String reason = "";
        public String date;
    }

    public final List<PaymentRequest> paymentRequests = new ArrayList<>();
    /** The payment slips' pictures by their paths. */
    public final Map<String, byte[]> slips = new LinkedHashMap<>();
    /** The company's bank accounts that users pay into: bank, holder, number, IFSC and branch. */
    public final List<String[]> bankAccounts = new ArrayList<>(java.util.Collections.singletonList(
            new String[] {"State Bank of India", "Lanlarel Payments", "30012345678", "SBIN0001234", "Main Branch"}));
    /** The ids of users locked out after failed sign-ins. */
    public final java.util.Set<String> lockedOut = new java.util.HashSet<>();
    /** The wrong passwords in a row that lock a user out, and each user's count of them so far. */
    public int passwordTries = 3;
    public final Map<String, Integer> wrongPasswords = new LinkedHashMap<>();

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

    // ---- notifications, refer, voice, PIN, push, location ----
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

    /** The date of the newest notification: the app deletes a notification by its date, so no two share one. */
    private java.time.LocalDateTime lastNoticeDate = java.time.LocalDateTime.MIN;

    /** Sends the user a notification, dated now, or a second after the newest one when that is not earlier. */
    public Notice notify(String userId, String title, String message) {
        Notice notice = new Notice();
        java.time.LocalDateTime now = java.time.LocalDateTime.now().withNano(0);
        lastNoticeDate = now.isAfter(lastNoticeDate) ? now : lastNoticeDate.plusSeconds(1);
        notice.date = lastNoticeDate.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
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

    // ---- KYC ----
    /** A user's KYC: the form's values, the checks passed, the documents sent and the review's status. */
    public static class Kyc {
        public String status = "REQUIRED";
        public String reason = "Upload your documents to use all services";
        public final Map<String, String> form = new LinkedHashMap<>();
        /** The checks passed: mobile, email, aadhaar, pan, gst, bank, voter. */
        public final java.util.Set<String> verified = new java.util.HashSet<>();
        public final Map<String, byte[]> documents = new LinkedHashMap<>();
        public boolean ekoDone;
    }

    public final Map<String, Kyc> kycs = new LinkedHashMap<>();
    /** The documents that the KYC form asks for (the upload's image keys). */
    public String kycDocuments = "aadhaarfront,aadhaarback,pancard";

    public Kyc kyc(User user) {
        return kycs.computeIfAbsent(user.id, id -> new Kyc());
    }

    // ---- start and main screen ----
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
    /** The home screen's notice and banner pictures (paths on this server). */
    public String notice = "Recharges and bill payments are open round the clock.";
    public final List<String> banners = new ArrayList<>(List.of("/banner/1.png", "/banner/2.png"));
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
