package com.lanlarel.config;

import com.lanlarel.listener.ActionListener3;

/**
 * The app's constants: the server's address, endpoints, request keys, intent extras and the listener slots
 * that screens register themselves in. Each area keeps its constants in its own section.
 */
public class AppConfig {

    public static final boolean DEBUG = false;

    /**
     * The server's address, from the setting "lanlarel.server" (a system property), without a trailing slash.
     */
    public static final String BASE_URL = System.getProperty("lanlarel.server", "http://localhost:8080");
    public static final String API_URL = BASE_URL + "/api/";

    // ---- issue 2: foundation ----
    public static final String VERSION_LABEL = "Version";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    // ---- issue 3: payments ----

    // ---- issue 4: recharge ----

    // ---- issue 5: bills and QR ----

    // ---- issue 6: money transfer ----

    // ---- issue 7: reports ----

    // ---- issue 8: users and funds ----
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String EXTRA_REPORT_TYPE = "report_type";
    public static final int PAGE_SIZE = 50;
    public static final String START_INDEX = "0";
    public static final String DOMAIN_NAME = "lanlarel";
    public static final String FUND_TRANSFER_URL = API_URL + "fund-transfer";
    public static final String DMR_FUND_TRANSFER_URL = API_URL + "dmr-fund-transfer";
    public static final String FUND_RECEIVE_URL = API_URL + "fund-receive";
    public static final String DMR_FUND_RECEIVE_URL = API_URL + "dmr-fund-receive";
    public static final String KEY_START_INDEX = "start";
    public static final String KEY_PAGE_SIZE = "pagesize";
    public static final String KEY_FROM_DATE = "fromdate";
    public static final String KEY_TO_DATE = "todate";
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_FROM_AMOUNT = "fromamount";
    public static final String KEY_TO_AMOUNT = "toamount";
    public static final String KEY_REQUEST_TYPE = "format";
    public static final String FROM_AMOUNT = "0";
    public static final String TO_AMOUNT = "10000000";
    public static final String REQUEST_TYPE = "json";
    public static boolean showProgress;
    public static boolean showLoader;

    // ---- issue 9: notifications, refer, voice, PIN, push, location ----

    // ---- issue 10: KYC ----

    // ---- issue 11: start and main screen ----
    public static ActionListener3 ACTION_LISTENER;
    public static final String URL_CONFIG = API_URL + "config";
    public static final String REQUEST_SEND_OTP = API_URL + "send-otp";
    public static final String URL_LOGIN_OTP = API_URL + "login-otp";
    public static final String URL_LOGIN = API_URL + "login";
    public static final String VERIFY_OTP_URL = API_URL + "verify-otp";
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
    public static final String VALUE_DEVICE_TYPE = "android";
    public static final String KEY_APP_VERSION = "appversion";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_SOURCE = "source";
    public static final String VALUE_SOURCE = "app";
    public static final String KEY_CLIENT = "client";
    public static final String VALUE_CLIENT = "app";
    public static final String CLIENT_NAME = "lanlarel";
    public static final String KEY_CLIENT_TYPE = "clienttype";
    public static final String CLIENT_TYPE_ANDROID = "android";
    public static final String KEY_FCM_TOKEN = "fcmtoken";
    public static final String KEY_VERSION = "version";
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
    public static int OTP_LENGTH = 6;
    public static final String URL_COMMISSION = API_URL + "commission";
    public static final String URL_CREATE_USER = API_URL + "create-user";
}
