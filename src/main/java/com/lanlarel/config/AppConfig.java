/*
 * Keeps the app's shared constants and a few mutable static fields in one class. Its server paths
 * are built on BASE_URL, which is read from a system property once, when the class is initialized,
 * so every such URL follows that one setting. The string constants are parameter keys, parameter
 * values and intent extras. Many sections repeat the same text under different names, and
 * constants with equal text are interchangeable on the wire. The non-final static fields are
 * process-wide slots that one screen writes and others read, so the last write wins.
 */
package com.lanlarel.config;

import com.lanlarel.listener.ActionListener3;
import com.lanlarel.plan.planlistener.PlanListener;
import com.lanlarel.secure.SecureCallback2;

/**
 * The app's constants: the server's address, endpoints, request keys, intent extras and the listener slots
 * that screens register themselves in. Each area keeps its constants in its own section.
 */
public class AppConfig {

    /**
     * This is a compile-time constant, so javac leaves out the body of any if (DEBUG) block while
     * it is false; turning it on needs a rebuild, not a runtime switch.
     */
    public static final boolean DEBUG = false;

    /**
     * The server's address, from the setting "lanlarel.server" (a system property), without a trailing slash.
     */
    public static final String BASE_URL = System.getProperty("lanlarel.server", "http://localhost:8080");
    /**
     * BASE_URL is fixed when AppConfig is first initialized, so setting the property afterwards
     * changes nothing, and with the property unset the default written here applies. API_URL
     * appends "/api/", and each endpoint appends a path with no leading slash, so a server value
     * of <server> makes rechargeUrl "<server>/api/recharge". System.getProperty is not a constant
     * expression, so these URLs are computed at run time and are not copied into the classes that
     * use them.
     */
    public static final String API_URL = BASE_URL + "/api/";

    // ---- foundation ----
    public static final String VERSION_LABEL = "Version";
    /**
     * EXTRA_TITLE has the same text as EXTRA_PAY_LABEL and FCM_TITLE, and EXTRA_URL the same text
     * as EXTRA_BILLER_NAME. A Bundle holds one value per key, so one intent can carry only one
     * value for each of these shared keys.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    // ---- payments ----
    public static final String MROBO_ORDER_METHOD = API_URL + "mrobo/order";
    public static final String TEZ_ORDER_METHOD = API_URL + "tezupi/order";
    public static final String ORDER_URL = API_URL + "payu/order";
    /** Ends in "?": the token and the order's fields follow as the query. */
    public static final String PAYTM_ORDER_URL = BASE_URL + "/integrations/paytm/order.ashx?";
    /**
     * Seven constants hold the text "token": TOKEN_KEY, PARAM_SESSION_TOKEN, PARAM_TOKEN,
     * UNIQUE_KEY, SESSION_KEY, KEY_SESSION_TOKEN and SESSION_TOKEN. The server gets the same key
     * whichever one a request uses, and changing the text of one leaves the other six as they are.
     */
    public static final String TOKEN_KEY = "token";
    public static final String TYPE_KEY = "type";
    public static final String AMOUNT_KEY = "amount";
    public static final String SOURCE_KEY = "source";
    /**
     * The lowercase text "app" is held by SOURCE_VALUE, ACTION_VALUE, MODE_VALUE, CLIENT_VALUE,
     * SOURCE, REQUEST_SOURCE, EXTRA_PARAM_VALUE, APP_SOURCE, VALUE_SOURCE, VALUE_CLIENT,
     * DEFAULT_PAYMODE and CHANNEL, so any of them sends the same value.
     */
    public static final String SOURCE_VALUE = "app";
    public static final String PAYMENT_WAIT_MESSAGE = "Checking the payment, please wait";
    /**
     * Colours are #RRGGBB strings, the form android.graphics.Color.parseColor accepts. This
     * section's shades differ from the report section's (PENDING_COLOR is #e65100, COLOR_PENDING
     * is #ff8f00), so each screen shows the shade of the constant it names.
     */
    public static final String SUCCESS_COLOR = "#007a00";
    public static final String PENDING_COLOR = "#e65100";
    public static final String FAILURE_COLOR = "#c62828";
    /** The PayU wallet load: request keys that are also PayuMActivity's extras. */
    public static final String USER_ID = "userid";
    /**
     * USER_ID, AMOUNT and REQUEST_TYPE_KEY have the same texts as keyUserId, extraAmount and
     * keyRequestType in the recharge section. The requesttype key carries REQUEST_TYPE_VALUE here
     * and valueRecharge there, so requests from the two flows differ in that value, not in the
     * key.
     */
    public static final String ORDER_MODE = "ordermode";
    public static final String AMOUNT = "amount";
    public static final String FIRST_NAME = "firstname";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String REQUEST_TYPE_KEY = "requesttype";
    public static final String REQUEST_TYPE_VALUE = "payu";
    /**
     * SUCCESS_URL and FAILURE_URL are built directly on BASE_URL, not on API_URL, so their paths
     * start right after the server address with no /api/ segment.
     */
    public static final String SUCCESS_URL = BASE_URL + "/payu/success";
    public static final String FAILURE_URL = BASE_URL + "/payu/failure";
    /**
     * AMOUNT_PREFIX and currencySymbol are both the rupee sign followed by a space, so
     * AMOUNT_PREFIX + "100" reads "₹ 100". CURRENCY below has no space, so text built from it has
     * to add its own.
     */
    public static final String AMOUNT_PREFIX = "\u20b9 ";

    // ---- recharge ----
    public static final String currencySymbol = "\u20B9 ";
    /**
     * EXTRA_TYPE shares the text "type" with TYPE_KEY, EXTRA_SERVICE_TYPE, EXTRA_FLOW_TYPE,
     * PARAM_TYPE and PlanFragment's "type" argument. EXTRA_INFO shares "info" with
     * EXTRA_SELECTION_MODE and PARAM_INFO. Constants with the same text read and write the same
     * Bundle entry.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_INFO = "info";
    /**
     * String comparison is exact, so TYPE_DTH ("DTH") never equals TYPE_DTH_CONNECTION ("DTH
     * Connection").
     */
    public static final String TYPE_DTH = "DTH";
    public static final String valuePrepaid = "Prepaid";
    public static final String operatorListUrl = API_URL + "operators";
    public static final String operatorDetailsUrl = API_URL + "operatordetails";
    public static final String rechargeUrl = API_URL + "recharge";
    /** Request keys (also the extras that carry them to the transaction PIN screen). */
    public static final String keyUserId = "userid";
    public static final String keyRequestType = "requesttype";
    public static final String keyPin = "pin";
    public static final String valueRecharge = "recharge";
    public static final String extraRequestType = "providertype";
    public static final String extraMobileNumber = "number";
    public static final String extraOperatorCode = "opcode";
    public static final String extraOperatorName = "opname";
    public static final String extraAmount = "amount";
    public static final String extraNote = "note";
    public static final String extraField1 = "field1";
    public static final String extraField2 = "field2";
    /**
     * Each extraFieldZero key's number is two more than its own: extraFieldZeroN is "field"
     * followed by N + 2. So extraFieldZero1 is "field3" and extraFieldZero8 is "field10", the same
     * texts as FIELD_3 and FIELD_10 in the bills section.
     */
    public static final String extraFieldZero1 = "field3";
    public static final String extraFieldZero2 = "field4";
    public static final String extraFieldZero3 = "field5";
    public static final String extraFieldZero4 = "field6";
    public static final String extraFieldZero5 = "field7";
    public static final String extraFieldZero6 = "field8";
    public static final String extraFieldZero7 = "field9";
    public static final String extraFieldZero8 = "field10";
    public static final String extraOperatorIconUrl = "opicon";
    public static final String extraDisplayMessage = "displaymessage";
    /** Placeholders of the plan and DTH info URL templates (read as regular expressions). */
    public static final String placeholderUserId = "USERID";
    /**
     * As regular expressions, these uppercase words contain no metacharacters and so match their
     * own letters literally. If a template is filled with String.replaceAll, the inserted value is
     * a replacement string in which $ and \ are special, while letters and digits pass through as
     * typed.
     */
    public static final String placeholderMobile = "MOBILE";
    public static final String placeholderOperatorCode = "OPCODE";
    public static final String placeholderCircle = "CIRCLE";
    /** The recharge, bill and operator screens that the operator, plan and PIN screens call back. */
    public static ActionListener3 actionListener;
    /**
     * Each listener slot holds one reference and stays null until a screen assigns it. A later
     * assignment replaces the earlier holder without notice, so a caller has to test for null
     * first.
     */
    public static SecureCallback2 secureCallback;
    /**
     * PlanFragment reads this slot inside its click handler, so a tap reaches the screen
     * registered at the time of the tap, not the one registered when the list was built.
     */
    public static PlanListener planListener;

    // ---- bills and QR ----
    /** The bill screen's extras: the keys its callers and the operator picker use. */
    public static final String EXTRA_SERVICE_TYPE = "type";
    /**
     * The texts of these extras are "code", "url", "name" and "title". EXTRA_BILLER_CATEGORY's
     * "name" is also the text of EXTRA_NAME and KEY_NAME, so those keys address the same entry.
     */
    public static final String EXTRA_BILLER_ID = "code";
    public static final String EXTRA_BILLER_NAME = "url";
    public static final String EXTRA_BILLER_CATEGORY = "name";
    public static final String EXTRA_PAY_LABEL = "title";
    public static final String EXTRA_SELECTION_MODE = "info";
    /** Bill fetch and payment keys (also the extras that carry them to the transaction PIN screen). */
    public static final String SESSION_ID = "sessionid";
    /**
     * The bill keys reuse the recharge extras' texts one for one: MOBILE_NUMBER, OPERATOR_CODE,
     * SERVICE_TYPE, BILLER_NAME and SUMMARY_MESSAGE equal extraMobileNumber, extraOperatorCode,
     * extraRequestType, extraOperatorIconUrl and extraDisplayMessage. Both flows therefore put the
     * same keys into the PIN screen's intent. A change to one text has to be made to its twin as
     * well, or the two stop matching.
     */
    public static final String MOBILE_NUMBER = "number";
    public static final String OPERATOR_CODE = "opcode";
    public static final String CUSTOMER_NUMBER = "customernumber";
    /**
     * FIELD_1 to FIELD_10 are "field1" to "field10" in order, the same ten texts as extraField1,
     * extraField2 and extraFieldZero1 to extraFieldZero8.
     */
    public static final String FIELD_1 = "field1";
    public static final String FIELD_2 = "field2";
    public static final String FIELD_3 = "field3";
    public static final String FIELD_4 = "field4";
    public static final String FIELD_5 = "field5";
    public static final String FIELD_6 = "field6";
    public static final String FIELD_7 = "field7";
    public static final String FIELD_8 = "field8";
    public static final String FIELD_9 = "field9";
    public static final String FIELD_10 = "field10";
    public static final String SERVICE_TYPE = "providertype";
    public static final String BILLER_NAME = "opicon";
    public static final String SUMMARY_MESSAGE = "displaymessage";
    public static final String RECHARGE_REQUEST_URL = API_URL + "fetchbill";
    public static final String BILL_PAYMENT_URL = API_URL + "billpay";
    /** The service type whose customer numbers are typed in capitals (vehicle numbers). */
    public static final String UPPERCASE_INPUT_CATEGORY = "Fastag";
    /** Scan and pay: the payee lookup and the payment, and the lookup reply handed to the payment screen. */
    public static final String GET_USER_URL = API_URL + "getuser";
    /**
     * MOBILE_KEY's text "mobile" is also the text of KEY_MOBILE and KEY_MOBILE_NUMBER, so the
     * payee lookup and the login and transfer requests use the same parameter name.
     */
    public static final String PAY_USER_URL = API_URL + "payuser";
    public static final String MOBILE_KEY = "mobile";
    public static final String RESPONSE_EXTRA = "response";
    public static final String FLAG_EXTRA = "flag";

    // ---- money transfer ----
    /** The remitter screens' refresh hook: the money-transfer screen registers itself here. */
    public static ActionListener3 dmrListener;
    /** Slots that the add-beneficiary tab tells after a bank transaction (the tabs screen fills them). */
    public static ActionListener3 VALIDATE_LISTENER, LOAD_LISTENER, SEARCH_LISTENER;
    /**
     * tabPosition, SELECTED_IFSC and CURRENT_ACTIVITY are ordinary static fields shared by every
     * screen in the process. tabPosition starts at 0 and SELECTED_IFSC at the text "IFSC", and a
     * reader sees these values until something assigns the fields.
     */
    public static int tabPosition = 0;
    public static String SELECTED_IFSC = "IFSC";
    /**
     * The static reference keeps the assigned Activity reachable until the field is reassigned or
     * set to null.
     */
    public static android.app.Activity CURRENT_ACTIVITY;
    public static final String CURRENCY = "\u20b9";
    /**
     * Comparisons with equals are case-sensitive, so only these exact uppercase spellings match
     * the provider values; a lowercase spelling of either would not.
     */
    public static final String DMR_PROVIDER_PRIMARY = "IPAY";
    public static final String DMR_PROVIDER_SECONDARY = "ALTERNATE";
    /**
     * SOURCE_APP is "APP" in capitals, a different value from the lowercase "app" constants for
     * any case-sensitive comparison.
     */
    public static final String SOURCE_APP = "APP";
    public static final String BALANCE_LABEL = "Monthly limit";
    public static final String BENEFICIARY_TITLE = "Beneficiaries";
    public static final String VALIDATE_CONFIRM_MESSAGE = "A small amount is sent to this account to check its holder's name. Go on?";
    public static final String EXTRA_NAME = "name";
    public static final String KEY_OTP_EXTRA = "otp_extra";
    public static final String PREF_SECURE_PAYMENT = "secure_payment";
    // request keys
    public static final String KEY_OUTLET_ID = "outletid";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EXTRA_INFO = "extrainfo";
    public static final String KEY_CLIENT_INFO = "clientinfo";
    public static final String KEY_BANK_CODE = "bankcode";
    /**
     * KEY_SEARCH_ACCOUNT and PARAM_ACCOUNT are both "account", KEY_ACCOUNT_NUMBER is "accountno"
     * and PARAM_BENE_ACCOUNT is "bene_account". These four constants give three distinct keys.
     */
    public static final String KEY_SEARCH_ACCOUNT = "account";
    public static final String KEY_OPERATOR_CODE = "operatorcode";
    public static final String KEY_SERVICE_TYPE = "servicetype";
    public static final String KEY_ACCOUNT_NUMBER = "accountno";
    public static final String KEY_IFSC = "ifsc";
    public static final String KEY_BANK_ID = "bankid";
    public static final String KEY_CLIENT_REF = "clientref";
    public static final String KEY_SECURE_DATA = "securedata";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CITY = "city";
    public static final String KEY_STATE = "state";
    public static final String KEY_DISTRICT = "district";
    public static final String KEY_AREA = "area";
    public static final String AUTH_KEY = "authkey";
    public static final String CAPTURE_DATA_KEY = "piddata";
    public static final String KYC_DATA_KEY = "kycid";
    public static final String KYC_REFERENCE_KEY = "kycreference";
    public static final String DEVICE_TYPE_KEY = "capturetype";
    /**
     * REMITTER_ID and the PARAM_BENE_, PARAM_BANK_ and PARAM_RECIPIENT_ keys use underscores,
     * while the KEY_ keys above run words together ("accountno", "bankcode"). The server receives
     * each text exactly as written.
     */
    public static final String REMITTER_ID = "remitter_id";
    public static final String LOCATION = "location";
    public static final String PARAM_DMR_KEY = "dmrkey";
    public static final String PARAM_DMR_TOKEN = "dmrtoken";
    public static final String PARAM_BENE_NAME = "bene_name";
    public static final String PARAM_BENE_MOBILE = "bene_mobile";
    public static final String PARAM_BENE_ACCOUNT = "bene_account";
    public static final String PARAM_BANK_IFSC = "bank_ifsc";
    public static final String PARAM_BANK_CODE = "bank_code";
    public static final String PARAM_PAYMENT_TYPE = "payment_type";
    public static final String PARAM_RECIPIENT_TYPE = "recipient_type";
    public static final String PARAM_RECIPIENT_ID = "recipient_id";
    public static final String PARAM_ACCOUNT = "account";
    public static final String PARAM_TIMESTAMP = "timestamp";
    /**
     * PARAM_AMOUNT_KEY, AMOUNT_KEY, AMOUNT, extraAmount and PARAM_AMOUNT all hold "amount", so any
     * of them addresses the same parameter.
     */
    public static final String PARAM_AMOUNT_KEY = "amount";
    public static final String PARAM_BENE_ID = "beneficiary_id";
    public static final String EXTRA_OTP_TYPE = "otp_type";
    // IPay endpoints (the second provider's under /dmr2/)
    public static final String REMITTER_DETAILS_URL = API_URL + "dmr/remitter";
    /**
     * The second provider's endpoints repeat the first provider's path under dmr2/ instead of
     * dmr/. The pairs are remitter, register, verify, addbene, search and accountverify.
     * bankdetails exists here only under dmr2/, and refresh, kyc, beneotp, benelist, transfer and
     * transfers exist only under dmr/.
     */
    public static final String REMITTER_DETAILS_URL_SECONDARY = API_URL + "dmr2/remitter";
    public static final String REFRESH_URL = API_URL + "dmr/refresh";
    public static final String REMITTER_REGISTER_URL = API_URL + "dmr/register";
    public static final String REMITTER_REGISTER_URL_SECONDARY = API_URL + "dmr2/register";
    public static final String VERIFY_REMITTER_URL = API_URL + "dmr/verify";
    public static final String VERIFY_REMITTER_URL_SECONDARY = API_URL + "dmr2/verify";
    public static final String REMITTER_KYC_URL = API_URL + "dmr/kyc";
    /**
     * BANK_DETAILS_URL in the users section is a different path ("bank-details", hyphenated, with
     * no dmr2/ prefix). It is not this endpoint's first-provider twin.
     */
    public static final String BANK_DETAILS_URL_SECONDARY = API_URL + "dmr2/bankdetails";
    public static final String ADD_BENE_URL = API_URL + "dmr/addbene";
    public static final String ADD_BENE_URL_SECONDARY = API_URL + "dmr2/addbene";
    public static final String IFSC_SEARCH_URL = API_URL + "dmr/search";
    public static final String IFSC_SEARCH_URL_SECONDARY = API_URL + "dmr2/search";
    public static final String ACCOUNT_VERIFY_URL = API_URL + "dmr/accountverify";
    public static final String ACCOUNT_VERIFY_URL_SECONDARY = API_URL + "dmr2/accountverify";
    public static final String BENE_OTP_URL = API_URL + "dmr/beneotp";
    public static final String BENE_LIST_URL = API_URL + "dmr/benelist";
    public static final String TRANSFER_URL = API_URL + "dmr/transfer";
    /**
     * TRANSFER_URL and TRANSFER_LIST_URL differ only by the trailing s of transfers, so choosing
     * the wrong one still yields a well-formed URL.
     */
    public static final String TRANSFER_LIST_URL = API_URL + "dmr/transfers";
    // Eko endpoints
    public static final String URL_CREATE_CUSTOMER = API_URL + "eko/customer";
    public static final String URL_CUSTOMER_OTP = API_URL + "eko/customerotp";
    public static final String URL_BENEFICIARY_LIST = API_URL + "eko/benelist";
    public static final String URL_TRANSACTION_LIST = API_URL + "eko/transfers";
    public static final String URL_EKO_ADD_BENEFICIARY = API_URL + "eko/addbene";
    public static final String URL_EKO_BANK_DETAILS = API_URL + "eko/bankdetails";
    public static final String URL_EKO_TRANSFER = API_URL + "eko/transfer";
    /**
     * URL_RECHARGE is this group's payment path. It is not the recharge section's rechargeUrl,
     * whose path is /api/recharge.
     */
    public static final String URL_RECHARGE = API_URL + "eko/payment";


    // ---- reports ----
    public static final String ICON_EXTENSION = ".png";
    /**
     * FORMAT_KEY, KEY_REQUEST_TYPE, PARAM_FORMAT and FIXED_PARAM all hold "format", and
     * FORMAT_VALUE, REQUEST_TYPE, FIXED_PARAM_VALUE and DEFAULT_FORMAT all hold "json".
     * KEY_REQUEST_TYPE is therefore not the "requesttype" key held by keyRequestType and
     * REQUEST_TYPE_KEY.
     */
    public static final String FORMAT_KEY = "format";
    public static final String FORMAT_VALUE = "json";
    public static final String APP_TITLE = "Lanlarel";
    // flags the report screens share: show the progress dialog on the next load; a date filter was chosen; a list was built
    public static boolean SHOW_PROGRESS = true;
    /**
     * These report flags are plain statics that live as long as the process. DATE_FILTER_CHANGED
     * and LIST_REFRESHED start false by Java's default and SHOW_PROGRESS starts true. Nothing in
     * this class resets them, so a screen that relies on one has to set it before the next load.
     */
    public static boolean DATE_FILTER_CHANGED;
    public static boolean LIST_REFRESHED;
    // recharge and DMR history
    public static final String RECHARGE_HISTORY_URL = API_URL + "recharge_history";
    public static final String DMR_HISTORY_URL = API_URL + "dmr_history";
    public static final String KEY_PRO_ID = "proid";
    public static final String KEY_SUB_ID = "subid";
    /**
     * PRO_ID and SUB_ID are the text "0", not the int 0, which matches the Map<String, String> of
     * parameters that BaseRequest subclasses post.
     */
    public static final String PRO_ID = "0";
    public static final String SUB_ID = "0";
    public static final String KEY_NUMBER = "number";
    /**
     * KEY_STATUS and PARAM_STATUS are both "status", the same name that the plan requests read
     * from a reply with optString.
     */
    public static final String KEY_STATUS = "status";
    // balance report
    public static final String URL_MAIN_BALANCE = API_URL + "balance_report";
    public static final String URL_DMR_BALANCE = API_URL + "dmr_balance_report";
    public static final String REPORT_TYPE_MAIN = "main";
    // transaction search
    public static final String TRANSACTION_SEARCH_URL = API_URL + "transaction_search";
    // wallet history: first page, further pages, refund complaint
    public static final String API_HISTORY_URL = API_URL + "history";
    public static final String SERVICE_KEY = "service";
    public static final String ACTION_KEY = "action";
    public static final String SERVICE_CODE = "all";
    public static final String TYPE_CODE = "all";
    public static final String HISTORY_ACTION = "history";
    public static final String PARAM_SESSION_KEY = "sessionid";
    public static final String PARAM_OFFSET = "offset";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_TRAN_ID = "tranid";
    public static final String PARAM_REASON = "reason";
    /**
     * PAGE_LIMIT is the text "50", the same number as the int PAGE_SIZE; they are separate
     * constants, so changing one leaves the other at 50.
     */
    public static final String PAGE_LIMIT = "50";
    /**
     * loadMore starts true and nothing in this class sets it back. Like the other static flags, it
     * keeps its last value for every screen that reads it.
     */
    public static boolean loadMore = true;
    public static final String URL_COMPLAIN = API_URL + "complain";
    /**
     * STATUS_SUCCESS is the same text that PlanRequestManager and PlanRequester compare a reply's
     * status to. equals is case-sensitive, so a lowercase "success" would not match.
     */
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_CREDIT = "CREDIT";
    public static final String STATUS_BALANCE = "BALANCE";
    public static final String STATUS_POINTS = "POINTS";
    public static final String COLOR_PENDING = "#ff8f00";
    public static final String COLOR_FAILED = "#d32f2f";
    /**
     * NO_TIMESTAMP is the four-letter text "null", not a null reference, so it must be matched
     * with equals; a == null test does not detect it.
     */
    public static final String NO_TIMESTAMP = "null";
    // AEPS and mATM report (the report's endpoint is its type)
    public static final String AEPS_REPORT = API_URL + "aeps_report";
    public static final String MATM_REPORT = API_URL + "matm_report";
    // login history
    public static final String URL_LOGIN_HISTORY = API_URL + "login_history";
    public static final String KEY_APP_ID = "appid";
    public static final String APP_ID_VALUE = "com.lanlarel";

    // ---- users and funds ----
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String EXTRA_REPORT_TYPE = "report_type";
    /**
     * PAGE_SIZE is an int, while START_INDEX, FROM_AMOUNT and TO_AMOUNT are strings. The int has
     * to go through String.valueOf, which gives "50", before it can join a Map<String, String> of
     * parameters.
     */
    public static final int PAGE_SIZE = 50;
    public static final String START_INDEX = "0";
    public static final String DOMAIN_NAME = "lanlarel";
    /**
     * These paths and those of the users and payment-request groups are hyphenated
     * (fund-transfer), while the report paths above use underscores (balance_report). Each path is
     * sent exactly as written.
     */
    public static final String FUND_TRANSFER_URL = API_URL + "fund-transfer";
    public static final String DMR_FUND_TRANSFER_URL = API_URL + "dmr-fund-transfer";
    public static final String FUND_RECEIVE_URL = API_URL + "fund-receive";
    public static final String DMR_FUND_RECEIVE_URL = API_URL + "dmr-fund-receive";
    public static final String KEY_START_INDEX = "start";
    public static final String KEY_PAGE_SIZE = "pagesize";
    /**
     * KEY_FROM_DATE and KEY_TO_DATE have the same texts as FROM_DATE_KEY and TO_DATE_KEY in the
     * downline group, and KEY_START_INDEX the same text as START_KEY.
     */
    public static final String KEY_FROM_DATE = "fromdate";
    public static final String KEY_TO_DATE = "todate";
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_FROM_AMOUNT = "fromamount";
    public static final String KEY_TO_AMOUNT = "toamount";
    public static final String KEY_REQUEST_TYPE = "format";
    public static final String FROM_AMOUNT = "0";
    public static final String TO_AMOUNT = "10000000";
    public static final String REQUEST_TYPE = "json";
    /**
     * showProgress and showLoader are separate fields from SHOW_PROGRESS and SHOW_LOADER, because
     * Java names are case-sensitive. These two start false and can be reassigned, while
     * SHOW_LOADER is fixed at true.
     */
    public static boolean showProgress;
    public static boolean showLoader;

    public static final String EXTRA_USER_TYPE = "usertype";
    public static final String USER_LIST_URL = API_URL + "user-list";
    public static final String USER_SEARCH_URL = API_URL + "user-search";
    public static final String ENDPOINT_UNLOCK = API_URL + "unlock-user";
    public static final String ENDPOINT_PASSWORD_RESET = API_URL + "reset-user-password";
    public static final String URL_CREDIT_DEBIT = API_URL + "credit-debit";
    public static final String PARAM_SESSION_TOKEN = "token";
    public static final String PARAM_USER_TYPE = "usertype";
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_FORMAT = "format";
    public static final String KEY_ACTION_TYPE = "actiontype";
    public static final String ACTION_VALUE = "app";
    public static final String KEY_SESSION_USER = "sessionuser";
    public static final String KEY_TARGET_USER = "targetuser";
    public static final String THREAD_ID = "0";
    public static final boolean SHOW_LOADER = true;
    /**
     * ICON_BASE_URL and URL_PREFIX end with a slash and USER_IMAGE_PATH starts without one, so
     * they join directly: URL_PREFIX + USER_IMAGE_PATH + "42" + USER_IMAGE_SUFFIX gives
     * <server>/images/users/42.png.
     */
    public static final String USER_IMAGE_PATH = "images/users/";
    public static final String USER_IMAGE_SUFFIX = ".png";
    /**
     * MIN_USER_LIST_SIZE and MAX_USER_LIST_SIZE are the ints 1 and 50; the upper one equals
     * PAGE_SIZE.
     */
    public static final int MIN_USER_LIST_SIZE = 1;
    public static final int MAX_USER_LIST_SIZE = 50;
    /**
     * HAS_MORE_USERS starts false by Java's default and is mutable shared state, like loadMore.
     */
    public static boolean HAS_MORE_USERS;

    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_AMOUNT = "amount";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_TYPE = "type";

    public static final String PAYMENT_REQUEST_URL = API_URL + "payment-requests";
    public static final String URL_MY_PAYMENT_REQUESTS = API_URL + "my-payment-requests";
    public static final String URL_MAKE_PAYMENT_REQUEST = API_URL + "make-payment-request";
    public static final String URL_UPDATE_REQUEST = API_URL + "update-payment-request";
    public static final String URL_DELETE_REQUEST = API_URL + "delete-payment-request";
    public static final String UNIQUE_KEY = "token";
    public static final String PARAM_PRID = "prid";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_PAYMENT_MODE = "paymentmode";
    public static final String PARAM_SECURE_KEY = "securekey";
    public static final String PARAM_REQUEST_ID = "requestid";
    public static final String PARAM_BANK = "bank";
    public static final String PARAM_INFO = "info";
    public static final String PARAM_SLIP = "slip";
    /**
     * COLOR_APPROVED has the same value as COLOR_SUCCESS, and COLOR_REJECTED the same as
     * FAILURE_COLOR. Each is its own constant, so recolouring one leaves its twin unchanged.
     */
    public static final String COLOR_APPROVED = "#2e7d32";
    public static final String COLOR_REJECTED = "#c62828";
    public static final boolean NO_PROGRESS = false;

    public static final String DOWNLINE_USERS_URL = API_URL + "downline-users";
    public static final String DOWNLINE_TRANS_URL = API_URL + "downline-transactions";
    public static final String BANK_DETAILS_URL = API_URL + "bank-details";
    public static final String START_KEY = "start";
    public static final String END_KEY = "end";
    public static final String FROM_DATE_KEY = "fromdate";
    public static final String TO_DATE_KEY = "todate";
    public static final String DOWNLINE_ID_KEY = "downlineid";
    public static final String MODE_KEY = "mode";
    public static final String MODE_VALUE = "app";
    public static final String API_START = "0";
    public static final String API_END = "500";
    public static final String SESSION_KEY = "token";
    public static final String FIXED_PARAM = "format";
    public static final String FIXED_PARAM_VALUE = "json";

    // ---- notifications, refer, voice, PIN, push, location ----
    public static final String NOTIFICATIONS_ACTION = API_URL + "notifications/sync";
    /**
     * LOAD_NOTIFICATIONS_ACTION is the bare notifications path. NOTIFICATIONS_ACTION adds /sync,
     * the same path as NOTIFICATION_SYNC_URL in the start section.
     */
    public static final String LOAD_NOTIFICATIONS_ACTION = API_URL + "notifications";
    /**
     * CLEAR_NOTIFICATIONS_ACTION ends in notifications/clear and CLEAR_NOTIFICATIONS_URL in
     * notifications/delete; despite the similar names, they are two different requests.
     */
    public static final String CLEAR_NOTIFICATIONS_ACTION = API_URL + "notifications/clear";
    public static final String CLEAR_NOTIFICATIONS_URL = API_URL + "notifications/delete";
    public static final String KEY_SESSION_TOKEN = "token";
    public static final String KEY_NOTIFICATION_ID = "notificationid";
    public static final String USER_NAME = "username";
    public static final String DATE_TIME = "datetime";
    public static final String CLIENT_KEY = "client";
    public static final String CLIENT_VALUE = "app";
    /**
     * RECYCLER_ENABLED starts false by Java's default and is a mutable static shared by every
     * screen.
     */
    public static boolean RECYCLER_ENABLED;
    public static final String URL_REFER_CLICK = API_URL + "refer/clicks";
    public static final String URL_REFER_COUNT = API_URL + "refer/count";
    public static final String URL_REFER_USERS = API_URL + "refer/users";
    public static final String SOURCE = "app";
    /**
     * REFER_LINK ends in "?code=", so the code is appended directly: REFER_LINK + "AB12" gives
     * <server>/refer?code=AB12. It is built on BASE_URL, not API_URL.
     */
    public static final String REFER_LINK = BASE_URL + "/refer?code=";
    public static final String TEXT_COLOR = "#455A64";
    /**
     * LANGUAGE_ENGLISH and LANGUAGE_HINDI are two-letter ISO 639 language codes, the form
     * java.util.Locale accepts.
     */
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_HINDI = "hi";
    public static final String TTS_ENGINE = "com.google.android.tts";
    public static final String FORGOT_PIN_URL = API_URL + "forgot-pin";
    public static final String VALIDATE_PIN_URL = API_URL + "validate-pin";
    public static final String PIN_ENABLE_OTP_URL = API_URL + "pin/enable-otp";
    public static final String PIN_DISABLE_OTP_URL = API_URL + "pin/disable-otp";
    public static final String PIN_ENABLE_VERIFY_URL = API_URL + "pin/enable";
    public static final String PIN_DISABLE_VERIFY_URL = API_URL + "pin/disable";
    /**
     * PARAM_USER_ID, USER_ID_KEY, KEY_USER_ID, keyUserId and USER_ID all hold "userid". PARAM_PIN
     * shares "pin" with keyPin, and PARAM_OTP shares "otp" with KEY_OTP.
     */
    public static final String PARAM_USER_ID = "userid";
    public static final String PARAM_PIN = "pin";
    public static final String PARAM_OTP = "otp";
    public static final String PARAM_SOURCE = "source";
    public static final String REQUEST_SOURCE = "app";
    public static final String USER_ID_KEY = "userid";
    public static final String EXTRA_PARAM_KEY = "client";
    public static final String EXTRA_PARAM_VALUE = "app";
    /** MainGateActivity registers itself here (its onAction handles "AUTO"). */
    public static final String CHANNEL_NAME_SUFFIX = "(Lanlarel)";
    public static final String FCM_TITLE = "title";
    public static final String FCM_BODY = "body";
    public static final String FCM_ICON = "icon";
    public static final String FCM_IS_TTS = "is_tts";
    public static final String FCM_TTS_MESSAGE = "tts_message";
    public static final String FCM_IS_BALANCE_UPDATE = "is_balance_update";
    public static final String FCM_IS_LAST_10_FCM = "is_last_10";
    public static final String FCM_BALANCE_AMOUNT = "balance_amount";
    public static final String FCM_BALANCE_VALUE = "balance_value";
    public static final String PARAM_APP_KEY = "appkey";
    /**
     * URL_LAST_10_FCM, REPORT_URL and LAST_TEN_URL are three constants for the one last-ten path.
     */
    public static final String URL_LAST_10_FCM = API_URL + "last-ten";

    // ---- KYC ----
    /** The KYC screen's flow ("true" starts the Eko onboarding, "JAI" offers logout): the menus put it as the type. */
    public static final String EXTRA_FLOW_TYPE = "type";
    public static final String LOGOUT_MODE = "logoutmode";
    public static final String APP_SOURCE = "app";
    public static final String KEY_APP_SOURCE = "source";
    /**
     * The KYC paths are hyphenated under API_URL. Mobile, email and Aadhaar each have an -otp path
     * and a -verify path, while PAN, GST, bank and voter checks have only a -verify path.
     */
    public static final String KYC_URL = API_URL + "kyc";
    public static final String KYC_UPLOAD_URL = API_URL + "kyc-upload";
    public static final String KYC_LOGOUT_URL = API_URL + "kyc-logout";
    public static final String EKO_KYC_URL = API_URL + "eko-kyc";
    public static final String EKO_KYC_OTP_URL = API_URL + "eko-kyc-otp";
    public static final String MOBILE_OTP_URL = API_URL + "kyc-mobile-otp";
    public static final String MOBILE_OTP_VERIFY_URL = API_URL + "kyc-mobile-verify";
    public static final String EMAIL_OTP_URL = API_URL + "kyc-email-otp";
    public static final String EMAIL_OTP_VERIFY_URL = API_URL + "kyc-email-verify";
    public static final String AADHAAR_OTP_URL = API_URL + "kyc-aadhaar-otp";
    public static final String AADHAAR_OTP_VERIFY_URL = API_URL + "kyc-aadhaar-verify";
    public static final String PAN_VERIFY_URL = API_URL + "kyc-pan-verify";
    public static final String GST_VERIFY_URL = API_URL + "kyc-gst-verify";
    public static final String BANK_VERIFY_URL = API_URL + "kyc-bank-verify";
    public static final String VOTER_VERIFY_URL = API_URL + "kyc-voter-verify";
    public static final String KEY_FIRST_NAME = "firstname";
    public static final String KEY_MIDDLE_NAME = "middlename";
    public static final String KEY_LAST_NAME = "lastname";
    public static final String KEY_OUTLET_NAME = "outletname";
    public static final String KEY_DOB = "dob";
    public static final String KEY_AADHAAR_NUMBER = "aadhaarnumber";
    public static final String KEY_PAN_NUMBER = "pannumber";
    public static final String KEY_GSTIN = "gstin";
    public static final String KEY_VOTER_ID = "voterid";
    public static final String KEY_AADHAAR_FRONT_IMAGE = "aadhaarfront";
    public static final String KEY_AADHAAR_BACK_IMAGE = "aadhaarback";
    public static final String KEY_PAN_IMAGE = "pancard";
    public static final String KEY_PROFILE_IMAGE = "profile";
    public static final String KEY_SHOP_IMAGE = "shop";
    public static final String KEY_GST_IMAGE = "gst";
    public static final String KEY_BANK_PASSBOOK_IMAGE = "bankpassbook";
    public static final String KEY_PASSPORT_IMAGE = "passport";
    public static final String KEY_OTP_REFERENCE = "otpreference";
    /**
     * Aadhaar, PAN and GST each have more than one key text: KEY_AADHAAR_NUMBER "aadhaarnumber"
     * and KEY_AADHAAR "aadhaar", KEY_PAN_NUMBER "pannumber" and KEY_PAN "pan", KEY_GSTIN "gstin"
     * and KEY_GST "gstnumber", plus the image keys. They are different parameters, so a request
     * has to use the texts its endpoint expects.
     */
    public static final String KEY_AADHAAR = "aadhaar";
    public static final String KEY_PAN = "pan";
    public static final String KEY_GST = "gstnumber";

    // ---- start and main screen ----
    public static ActionListener3 ACTION_LISTENER;
    public static final String URL_CONFIG = API_URL + "config";
    public static final String REQUEST_SEND_OTP = API_URL + "send-otp";
    public static final String URL_LOGIN_OTP = API_URL + "login-otp";
    public static final String URL_LOGIN = API_URL + "login";
    public static final String VERIFY_OTP_URL = API_URL + "verify-otp";
    /**
     * VERIFY_OTP_URL and OTP_VERIFY_ACTION have near-mirror names but different paths, verify-otp
     * and device-otp.
     */
    public static final String OTP_VERIFY_ACTION = API_URL + "device-otp";
    public static final String URL_REGISTER = API_URL + "register";
    public static final String REQUEST_FORGOT_PASSWORD = API_URL + "forgot-password";
    public static final String CHANGE_PASSWORD_URL = API_URL + "change-password";
    public static final String KEY_MODE = "mode";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_MOBILE_NUMBER = "mobile";
    public static final String KEY_OTP = "otp";
    public static final String KEY_HASH = "hash";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_DEVICE_NAME = "devicename";
    public static final String KEY_DEVICE_MODEL = "devicemodel";
    public static final String KEY_DEVICE_TYPE = "devicetype";
    /**
     * VALUE_DEVICE_TYPE and CLIENT_TYPE_ANDROID are both "android", and the key texts devicetype
     * and clienttype are distinct.
     */
    public static final String VALUE_DEVICE_TYPE = "android";
    public static final String KEY_APP_VERSION = "appversion";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_SOURCE = "source";
    public static final String VALUE_SOURCE = "app";
    public static final String KEY_CLIENT = "client";
    public static final String VALUE_CLIENT = "app";
    /**
     * CLIENT_NAME and APP_KEY_VALUE are both "lanlarel", the same text as DOMAIN_NAME.
     */
    public static final String CLIENT_NAME = "lanlarel";
    public static final String KEY_CLIENT_TYPE = "clienttype";
    public static final String CLIENT_TYPE_ANDROID = "android";
    public static final String KEY_FCM_TOKEN = "fcmtoken";
    public static final String KEY_VERSION = "version";
    /**
     * VERSION_PREFIX + VERSION gives "Version 1.4". VERSION_LABEL is the same word without the
     * trailing space, so text built from it needs its own separator.
     */
    public static final String VERSION = "1.4";
    public static final String KEY_REFERRAL_CODE = "referral";
    public static final String KEY_LOCALE = "locale";
    public static final String KEY_PINCODE = "pincode";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ACTION = "action";
    public static final String VALUE_ACTION_OTP = "otp";
    public static final String APP_KEY = "appkey";
    public static final String APP_KEY_VALUE = "lanlarel";
    public static final String SESSION_TOKEN = "token";
    public static final String OLD_PASS = "oldpassword";
    public static final String NEW_PASS = "newpassword";
    public static final String PAYMODE = "paymode";
    public static final String DEFAULT_PAYMODE = "app";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_HASH = "hash";
    public static final String EXTRA_PATH_SEGMENT = "pathsegment";
    public static final String VERSION_PREFIX = "Version ";
    public static final long SPLASH_DELAY = 2000;
    /**
     * OTP_LENGTH is not final, so it can be reassigned at run time and every reader sees the new
     * value; it starts at 6.
     */
    public static int OTP_LENGTH = 6;
    public static final String URL_COMMISSION = API_URL + "commission";
    public static final String URL_CREATE_USER = API_URL + "create-user";
    /**
     * HOME_LISTENER and ACTION_LISTENER are two more single-reference slots that stay null until a
     * screen assigns them.
     */
    public static ActionListener3 HOME_LISTENER;
    public static final String WHATSAPP_URL_TEMPLATE = "https://wa.me/?text=TEXT";
    public static final String URL_PROFILE = API_URL + "profile";
    public static final String URL_USER_DETAILS = API_URL + "user-details";
    public static final String URL_BALANCE_DETAILS = API_URL + "balance-details";
    public static final String URL_REPORTS = API_URL + "reports-summary";
    public static final String URL_STATUS = API_URL + "status";
    public static final String URL_DASHBOARD = API_URL + "dashboard";
    public static final String URL_LOGS = API_URL + "logout";
    public static final String URL_LOGS_ALL = API_URL + "logout-all";
    public static final String URL_DELETE_ACCOUNT = API_URL + "delete-account";
    public static final String BALANCE_URL = API_URL + "balance";
    /**
     * STATUS_URL and CALL_REQUEST_URL are both the call-request path; URL_STATUS is a different
     * path, status.
     */
    public static final String STATUS_URL = API_URL + "call-request";
    public static final String REPORT_URL = API_URL + "last-ten";
    public static final String LAST_TEN_URL = API_URL + "last-ten";
    /**
     * NOTIFICATION_URL and NOTIFICATION_COUNT_URL are the same path, and NOTIFICATION_SYNC_URL
     * repeats NOTIFICATIONS_ACTION. Each is a separate constant, so changing one path leaves its
     * twin unchanged.
     */
    public static final String NOTIFICATION_URL = API_URL + "notifications/count";
    public static final String NOTIFICATION_COUNT_URL = API_URL + "notifications/count";
    public static final String NOTIFICATION_SYNC_URL = API_URL + "notifications/sync";
    public static final String CALL_REQUEST_URL = API_URL + "call-request";
    public static final String KEY_CHANNEL = "channel";
    public static final String CHANNEL = "app";
    /**
     * PARAM_AUTH_TOKEN holds "sessionid", as do SESSION_ID, PARAM_SESSION_KEY and KEY_SESSION_ID.
     * This is a different key from the "token" group, so moving a request from a constant in one
     * group to one in the other changes the key the server receives.
     */
    public static final String PARAM_AUTH_TOKEN = "sessionid";
    public static final String DEFAULT_FORMAT = "json";
    public static final String LOGOUT_MESSAGE = "You are logged out";
    public static final String WHATSAPP_URL = "https://wa.me/TEXT";
    public static final String SOCIAL_PAGE_URL = BASE_URL + "/social/page";
    public static final String SOCIAL_GROUP_URL = BASE_URL + "/social/group";
    public static final String YOUTUBE_URL = BASE_URL + "/social/videos";
    public static final String FACEBOOK_URL = BASE_URL + "/social/facebook";
    /**
     * ICON_BASE_URL and URL_PREFIX are both BASE_URL plus a slash, so relative paths without a
     * leading slash can be appended to either one.
     */
    public static final String ICON_BASE_URL = BASE_URL + "/";
    public static final String URL_PREFIX = BASE_URL + "/";
    public static final String URL_SUFFIX = "";
    public static final String BBPS_NAME = "BBPS";
    public static final String NOT_AVAILABLE = "NA";
    /**
     * STATUS_REVERSED and STATUS_REFUND are uppercase like the other status texts, and each has
     * its own colour below, COLOR_REVERSED and COLOR_REFUND.
     */
    public static final String STATUS_REVERSED = "REVERSED";
    public static final String STATUS_REFUND = "REFUND";
    public static final String COLOR_SUCCESS = "#2e7d32";
    public static final String COLOR_REVERSED = "#6a1b9a";
    public static final String COLOR_REFUND = "#1565c0";
    // the service types that the home tiles hand to the operator and bill screens
    public static final String TYPE_ANTIVIRUS = "Antivirus";
    public static final String TYPE_BROADBAND = "Broadband";
    public static final String TYPE_CABLETV = "Cable TV";
    public static final String TYPE_CLUBS_ASSOCIATIONS = "Clubs and Associations";
    public static final String TYPE_CREDIT_CARD = "Credit Card";
    public static final String TYPE_DATACARD = "Datacard";
    public static final String TYPE_DTH_CONNECTION = "DTH Connection";
    public static final String TYPE_EDUCATION_FEES = "Education Fees";
    public static final String TYPE_ELECTRICITY = "Electricity";
    /**
     * UPPERCASE_INPUT_CATEGORY has this same text, so an equals check against either constant
     * matches the same service type.
     */
    public static final String TYPE_FASTAG = "Fastag";
    public static final String TYPE_GAS = "Gas";
    public static final String TYPE_HEALTH_INSURANCE = "Health Insurance";
    public static final String TYPE_HOSPITAL = "Hospital";
    public static final String TYPE_HOUSING_SOCIETY = "Housing Society";
    public static final String TYPE_LANDLINE = "Landline";
    public static final String TYPE_LIFE_INSURANCE = "Life Insurance";
    public static final String TYPE_LOAN = "Loan Repayment";
    public static final String TYPE_LPG_GAS = "LPG Gas";
    /**
     * TYPE_MOBILE, TYPE_PREPAID and valuePrepaid all hold "Prepaid", so no equals check can tell
     * them apart; a branch on any of the three also catches the other two.
     */
    public static final String TYPE_MOBILE = "Prepaid";
    public static final String TYPE_MUNICIPAL_SERVICES = "Municipal Services";
    public static final String TYPE_MUNICIPAL_TAXES = "Municipal Taxes";
    public static final String TYPE_MUTUAL_FUND = "Mutual Fund";
    public static final String TYPE_NATIONAL_PENSION = "National Pension System";
    public static final String TYPE_NCMC = "NCMC Recharge";
    public static final String TYPE_POSTPAID = "Postpaid";
    public static final String TYPE_PREMIUM = "Insurance";
    public static final String TYPE_PREPAID = "Prepaid";
    public static final String TYPE_PREPAID_METER = "Prepaid Meter";
    public static final String TYPE_RECURRING_DEPOSIT = "Recurring Deposit";
    public static final String TYPE_RENTAL = "Rental";
    public static final String TYPE_SUBSCRIPTION_FEES = "Subscription Fees";
    public static final String TYPE_TRAFFIC_CHALLAN = "Traffic Challan";
    public static final String TYPE_UTILITIES = "Utilities";
    public static final String TYPE_WALLET = "Wallet";
    public static final String TYPE_WATER = "Water";
    /**
     * The TYPE_SERVICE_ values are digit strings compared as text, so "103" does not equal "0103",
     * and nothing here parses them as numbers.
     */
    public static final String TYPE_SERVICE_103 = "103";
    public static final String TYPE_SERVICE_104 = "104";
    public static final String TYPE_SERVICE_105 = "105";
    public static final String TYPE_SERVICE_109 = "109";
    public static final String TYPE_SERVICE_112 = "112";
    public static final String TYPE_SERVICE_113 = "113";
    public static final String TYPE_SERVICE_114 = "114";
    public static final String TYPE_SERVICE_115 = "115";
}
