/*
 * Wraps one private SharedPreferences file, PREFS, as a string store. getValue returns "" for a
 * missing key and putValue writes with apply(); most typed getters read through getValue, treat ""
 * as unset and choose a default in that case. Switches are kept as the text "true" or "false", so
 * an unset switch reads as off, or as on where the getter only tests against "false". putValues
 * copies a whole JSON object in one edit, and that is how reply fields reach the keys declared
 * here. The static helpers open a new instance on the Context that AppController.getInstance()
 * returns, so they read the same file as any other instance. The class also holds screen helpers
 * that touch no preferences: window flags, dialogs and the location check.
 */
package com.lanlarel.appsession;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.lanlarel.config.AppConfig;
import com.lanlarel.model.DownLineUserBean;
import com.lanlarel.model.KycConfig;
import com.lanlarel.model.UserProfile;
import com.lanlarel.network.AppController;
import com.lanlarel.ipaydmr.model.DmrDetails;
import com.lanlarel.network.ConnectivityChecker;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.utils.AppUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * The signed-in user's session and the app's settings, kept in SharedPreferences; the login, config and profile
 * replies fill it. Also the screens' common helpers: window set-up, dialogs, network and location checks.
 * Each area keeps its values in its own section.
 */
public class AppSession {

    /**
     * Name of the preferences file that every instance opens. clearSession(PREFS) removes all of
     * this class's keys at once.
     */
    public static final String PREFS = "lanlarel_session";

    /** Whether a network is up. */
    public static final ConnectivityChecker NetworkChecker = new ConnectivityChecker();

    /**
     * Kept for getAppVersion's package lookup and for clearSession, which opens a preference file
     * by name.
     */
    private final Context context;
    /**
     * Opened in private mode on the constructor's Context. Every stored getter and setter goes
     * through this one handle.
     */
    private final SharedPreferences prefs;

    public AppSession(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" instead of null for an unset key. That is why the getters test isEmpty() or
     * compare with "true" and never check for null.
     */
    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public void putValue(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background. A
        // getValue right after sees the new value, but a disk write failure is not reported to the
        // caller.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean isLocationEnabled(Context context) {
        // getSystemService can return null, and that case reads as location disabled, the same as
        // both providers being off.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location is enough. A device with only network location on returns
        // true.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Lays the screen out below the status bar, in the app's colours. */
    public void setupWindow(Window window, View decorView) {
        // Clearing the translucent flag lets the window draw the status bar background itself. The
        // next flag is what permits the window to paint that background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces all system UI flags on this view with the visible state, so a full-screen flag
        // set earlier on it is dropped.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Shows a progress dialog of the given type and returns it, so that the screen can dismiss it. */
    public PopupDialog showDialog(Context context, DialogType type, int color, boolean cancelable) {
        // The dialog comes back already shown. The caller is responsible for dismissing it, and a
        // non-cancelable dialog stays on screen until it does.
        return PopupDialog.create(context).setType(type).setColor(color).setCancelable(cancelable).show();
    }

    /** Shows a message with an OK button. */
    public PopupDialog showDialog(Context context, DialogType type, String title, String message) {
        // No colour or cancelable flag is set in this overload, only the type, title and message.
        return PopupDialog.create(context).setType(type).setTitle(title).setMessage(message).show();
    }

    /** Clears the named preferences (the session's own under PREFS). */
    public void clearSession(String name) {
        // Clears whichever preference file is named, not only this session's. The file's keys are
        // all removed, and with PREFS every getter here then returns its unset default.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }

    // ---- common: the signed-in user and the app's addresses, filled by the login, config and profile replies ----
    public static final String USER_ID = "userid";
    /**
     * When a reply is stored through putValues, its field names become the keys. A getter here
     * only sees a field whose name equals its constant.
     */
    public static final String USER_NAME = "username";
    public static final String USER_TYPE = "usertype";
    public static final String TOKEN = "token";
    public static final String SESSION_ID = "sessionid";
    public static final String MOBILE = "mobile";
    public static final String OUTLET_NAME = "outletname";
    public static final String DEVICE_ID = "deviceid";
    public static final String IMAGE_BASE_URL = "imagebaseurl";
    public static final String KYC_STATUS = "kycstatus";
    public static final String PIN_ENABLED = "pinenabled";
    public static final String MAIN_BALANCE = "mainbalance";
    public static final String DMR_BALANCE = "dmrbalance";

    public String getUserId() {
        return getValue(USER_ID);
    }

    public String getUserName() {
        return getValue(USER_NAME);
    }

    /** "Member", "Dealer", "MDealer" or "SDealer". */
    public String getUserType() {
        return getValue(USER_TYPE);
    }

    public String getToken() {
        return getValue(TOKEN);
    }

    public String getSessionId() {
        return getValue(SESSION_ID);
    }

    public String getMobile() {
        return getValue(MOBILE);
    }

    public String getOutletName() {
        return getValue(OUTLET_NAME);
    }

    public String getDeviceId() {
        return getValue(DEVICE_ID);
    }

    /** The site root that image paths in replies are relative to. */
    public String getBaseUrl() {
        // Not stored. It is built from AppConfig.BASE_URL with a trailing slash added, so a
        // relative path can be appended directly.
        return AppConfig.BASE_URL + "/";
    }

    public String getImageBaseUrl() {
        String url = getValue(IMAGE_BASE_URL);
        // An empty stored address falls back to the site root, so images load from BASE_URL + "/"
        // until a reply sets an address.
        return url.isEmpty() ? getBaseUrl() : url;
    }

    public String getKycStatus() {
        return getValue(KYC_STATUS);
    }

    public boolean isPinEnabled() {
        // Only the exact text "true" enables the switch; "True", "1" or an unset key all read as
        // false. The other getters that compare with "true" follow the same rule.
        return "true".equals(getValue(PIN_ENABLED));
    }

    public String getMainBalance() {
        return getValue(MAIN_BALANCE);
    }

    public String getDmrBalance() {
        return getValue(DMR_BALANCE);
    }

    // ---- payments ----
    public static final String PAYMENT_STATUS = "paymentstatus";
    public static final String UPI_ENABLED = "upienabled";
    public static final String PAYTM_PG_ENABLED = "paytmpgenabled";
    /** A gateway's switch is GATEWAY + its code ("tezupi", "mrobo", "paytmpg", "payu"), "true" when it is active. */
    public static final String GATEWAY = "gateway_";
    public static final String TEZ_UPI_TITLE = "tezupititle";
    public static final String TEZ_UPI_DESCRIPTION = "tezupidescription";
    public static final String MOB_ROBO_TITLE = "mrobotitle";
    public static final String MOB_ROBO_DESCRIPTION = "mrobodescription";
    public static final String PAYTM_PG_TITLE = "paytmpgtitle";
    public static final String PAYTM_PG_DESCRIPTION = "paytmpgdescription";
    public static final String PAYU_TITLE = "payutitle";
    public static final String PAYU_DESCRIPTION = "payudescription";
    public static final String MERCHANT_KEY = "merchantkey";
    public static final String MERCHANT_SALT = "merchantsalt";
    public static final String TITLE_TEXT = "titletext";
    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";

    public void setPaymentStatus(String status) {
        putValue(PAYMENT_STATUS, status);
    }

    public boolean isUpiEnabled() {
        return "true".equals(getValue(UPI_ENABLED));
    }

    public boolean isPaytmPgEnabled() {
        return "true".equals(getValue(PAYTM_PG_ENABLED));
    }

    public boolean isGatewayActive(String code) {
        // The key is the prefix plus the code as given. For example, isGatewayActive("payu") reads
        // "gateway_payu". The code is case-sensitive and is not trimmed.
        return "true".equals(getValue(GATEWAY + code));
    }

    public String getTezUpiTitle() {
        return getValue(TEZ_UPI_TITLE);
    }

    public String getTezUpiDescription() {
        return getValue(TEZ_UPI_DESCRIPTION);
    }

    public String getMobRoboTitle() {
        return getValue(MOB_ROBO_TITLE);
    }

    public String getMobRoboDescription() {
        return getValue(MOB_ROBO_DESCRIPTION);
    }

    public String getPaytmPgTitle() {
        return getValue(PAYTM_PG_TITLE);
    }

    public String getPaytmPgDescription() {
        return getValue(PAYTM_PG_DESCRIPTION);
    }

    public String getPayuTitle() {
        return getValue(PAYU_TITLE);
    }

    public String getPayuDescription() {
        return getValue(PAYU_DESCRIPTION);
    }

    public String getMerchantKey() {
        return getValue(MERCHANT_KEY);
    }

    public String getMerchantSalt() {
        return getValue(MERCHANT_SALT);
    }

    public String getTitleText() {
        return getValue(TITLE_TEXT);
    }

    public String getFirstName() {
        return getValue(FIRST_NAME);
    }

    public String getLastName() {
        return getValue(LAST_NAME);
    }

    // ---- recharge ----
    public static final String MARQUEE_TEXT = "marqueetext";
    /**
     * This is a prefix, not a full key. The full key is this text plus a service type, as
     * getSettingValue builds it.
     */
    public static final String PIN_SETTING = "pinsetting_";
    public static final String TRANSACTION_PIN = "transactionpin";
    public static final String LAST_AMOUNT = "lastamount";
    public static final String DMR_MODE = "dmrmode";
    public static final String WALLET_LABEL = "walletlabel";
    public static final String PAYMENT_MODE = "paymentmode";
    public static final String GATEWAY_ENABLED = "gatewayenabled";
    public static final String GATEWAY_FALLBACK_ENABLED = "gatewayfallbackenabled";
    public static final String PLAN_URL = "planurl";
    public static final String ROFFER_URL = "rofferurl";
    public static final String CUSTOMER_INFO_URL = "customerinfourl";
    public static final String HEAVY_INFO_URL = "heavyinfourl";

    /** The notice that scrolls along the top of the recharge screens (HTML). */
    public String getMarqueeText() {
        return getValue(MARQUEE_TEXT);
    }

    /** "true" when payments of this service type ask for the transaction PIN. */
    public static String getSettingValue(String providerType) {
        // A new instance is built so that static callers need no Context. The key is "pinsetting_"
        // + providerType, and the raw text is returned, "" when unset.
        return new AppSession(AppController.getInstance()).getValue(PIN_SETTING + providerType);
    }

    /** What the next payment is sent with: the typed transaction PIN, or the order id of a gateway payment. */
    public void setTransactionPin(String pin) {
        putValue(TRANSACTION_PIN, pin);
    }

    public String getTransactionPin() {
        return getValue(TRANSACTION_PIN);
    }

    public void saveLastAmount(String amount) {
        putValue(LAST_AMOUNT, amount);
    }

    /** Whether recharges pay from the DMR wallet when the service types don't say. */
    public boolean isDmrMode() {
        return "true".equals(getValue(DMR_MODE));
    }

    public String getWalletLabel() {
        String label = getValue(WALLET_LABEL);
        // "Wallet" is shown until the config stores its own label. An empty stored label also
        // falls back to it.
        return label.isEmpty() ? "Wallet" : label;
    }

    /** "gateway", "walletandgatewayseparate", "walletandgatewaycombine" or anything else for the wallet alone. */
    public String getPaymentMode() {
        return getValue(PAYMENT_MODE);
    }

    public boolean isGatewayEnabled() {
        return "true".equals(getValue(GATEWAY_ENABLED));
    }

    public boolean isGatewayFallbackEnabled() {
        return "true".equals(getValue(GATEWAY_FALLBACK_ENABLED));
    }

    /** The plans URL below the server's address, with the USERID, CIRCLE and OPCODE placeholders. */
    public String getPlanUrlTemplate() {
        // valueOr falls back to this path when the stored template is empty, so a template exists
        // before the config reply arrives. The upper-case words stay in the text as placeholders.
        return valueOr(PLAN_URL, "/api/plans?userid=USERID&circle=CIRCLE&opcode=OPCODE");
    }

    public String getRofferUrlTemplate() {
        // Same fallback rule as the plan template, but this one carries MOBILE instead of CIRCLE.
        return valueOr(ROFFER_URL, "/api/roffer?userid=USERID&number=MOBILE&opcode=OPCODE");
    }

    public String getCustomerInfoUrl() {
        return valueOr(CUSTOMER_INFO_URL, "/api/dthinfo?userid=USERID&number=MOBILE&opcode=OPCODE");
    }

    public String getHeavyInfoUrl() {
        return valueOr(HEAVY_INFO_URL, "/api/dthheavyrefresh?userid=USERID&number=MOBILE&opcode=OPCODE");
    }

    public String encodeParam(String value) {
        // Percent-encodes reserved characters, so a value can be placed in a query string built
        // from these templates. For example, "a b&c" becomes "a%20b%26c".
        return Uri.encode(value);
    }

    private String valueOr(String key, String fallback) {
        // An empty stored value counts as unset, so a reply that sends "" for one of these URLs
        // still ends at the fallback.
        String value = getValue(key);
        return value.isEmpty() ? fallback : value;
    }

    // ---- bills and QR ----
    public static final String CUSTOMER_NUMBER_ENABLED = "customernumberenabled";
    public static final String WALLET_ENABLED = "walletenabled";
    public static final String PAYMENT_NOTE = "paymentnote";
    public static final String QR_CODE = "qrcode";

    /** Whether the bill screen asks for the customer's mobile number (electricity bills). */
    public boolean isCustomerNumberEnabled() {
        return "true".equals(getValue(CUSTOMER_NUMBER_ENABLED));
    }

    public boolean isWalletEnabled() {
        return "true".equals(getValue(WALLET_ENABLED));
    }

    public void setPaymentNote(String note) {
        putValue(PAYMENT_NOTE, note);
    }

    /** The user's QR code image (Base64 JPEG), "" until it is made. */
    public String getQrCode() {
        return getValue(QR_CODE);
    }

    public void setQrCode(String qrCode) {
        // The encoded image is stored as one string value, and clearSession(PREFS) removes it
        // along with the other keys.
        putValue(QR_CODE, qrCode);
    }

    // ---- money transfer ----
    // The config reply fills the provider and its details; the remitter replies fill the remitter's values.
    public static final String DMR_PROVIDER = "dmrprovider";
    public static final String IPAY_DMR_DETAILS = "ipaydmrdetails";
    public static final String ALTERNATE_DMR_DETAILS = "alternatedmrdetails";
    public static final String DMR_WALLET_ENABLED = "dmrwalletenabled";
    public static final String OUTLET_ID = "outletid";
    public static final String REMITTER_MOBILE = "remittermobile";
    public static final String REMITTER_ID = "remitterid";
    public static final String REMITTER_STATUS = "remitterstatus";
    public static final String VERIFIED_STATUS = "verifiedstatus";
    public static final String OTP_STATUS = "otpstatus";
    public static final String REMITTER_LIMIT = "remitterlimit";
    public static final String AUTH_KEY = "dmrauthkey";
    public static final String EXTRA_PARAM = "dmrextraparam";
    public static final String OTP_EXTRA_PARAM = "dmrotpextraparam";
    public static final String KYC_DATA = "dmrkycdata";
    public static final String KYC_REFERENCE = "dmrkycreference";
    public static final String KYC_CHARGE = "dmrkyccharge";
    public static final String DMR_KEY = "dmrkey";
    public static final String DMR_TOKEN = "dmrtoken";
    public static final String CLIENT_INFO = "clientinfo";
    public static final String EXTRA_INFO = "extrainfo";
    public static final String VERIFY_MESSAGE = "verifymessage";
    public static final String SETTINGS_JSON = "settingsjson";
    public static final String SCAN_CONFIG = "scanconfig";
    public static final String SCAN_OPTION = "scanoption";
    public static final String CUSTOMER_ID = "customerid";
    public static final String TOTAL_AMOUNT = "totalamount";
    public static final String BALANCE = "balance";

    /** AppConfig.DMR_PROVIDER_PRIMARY or _SECONDARY; the primary one when the server named none. */
    public String getDmrProvider() {
        String provider = getValue(DMR_PROVIDER);
        // The primary provider is used when the config named none and also after the session has
        // been cleared.
        return provider.isEmpty() ? AppConfig.DMR_PROVIDER_PRIMARY : provider;
    }

    public DmrDetails getIPayDmrDetails() {
        // Parsed from the stored text on every call. Changes made to the returned object are not
        // written back to preferences.
        return DmrDetails.from(getValue(IPAY_DMR_DETAILS));
    }

    public DmrDetails getAlternateDmrDetails() {
        return DmrDetails.from(getValue(ALTERNATE_DMR_DETAILS));
    }

    public boolean isDmrWalletEnabled() {
        return "true".equals(getValue(DMR_WALLET_ENABLED));
    }

    public String getOutletId() {
        return getValue(OUTLET_ID);
    }

    public String getRemitterMobile() {
        return getValue(REMITTER_MOBILE);
    }

    public void setRemitterMobile(String mobile) {
        putValue(REMITTER_MOBILE, mobile);
    }

    public String getRemitterId() {
        return getValue(REMITTER_ID);
    }

    /** "1" when the remitter is verified, "0" when the OTP step is still due. */
    public String getRemitterStatus() {
        return getValue(REMITTER_STATUS);
    }

    public String getVerifiedStatus() {
        return getValue(VERIFIED_STATUS);
    }

    public String getOtpStatus() {
        return getValue(OTP_STATUS);
    }

    public String getAuthKey() {
        return getValue(AUTH_KEY);
    }

    public String getExtraParam() {
        return getValue(EXTRA_PARAM);
    }

    public String getOtpExtraParam() {
        return getValue(OTP_EXTRA_PARAM);
    }

    public String getKycData() {
        return getValue(KYC_DATA);
    }

    public String getKycReference() {
        return getValue(KYC_REFERENCE);
    }

    /** The e-KYC fee, a number. */
    public String getKycCharge() {
        String charge = getValue(KYC_CHARGE);
        // Defaults to "0" so the fee can be read as a number before the config sends one.
        return charge.isEmpty() ? "0" : charge;
    }

    public String getDmrKey() {
        return getValue(DMR_KEY);
    }

    public String getDmrToken() {
        return getValue(DMR_TOKEN);
    }

    public String getClientInfo() {
        return getValue(CLIENT_INFO);
    }

    public String getExtraInfo() {
        return getValue(EXTRA_INFO);
    }

    public String getVerifyMessage() {
        return getValue(VERIFY_MESSAGE);
    }

    /** The fingerprint devices setting, JSON of a SettingResponse. */
    public String getSettingsJson() {
        String json = getValue(SETTINGS_JSON);
        // Returning "{}" gives a JSON parser an empty object instead of empty text when nothing is
        // stored.
        return json.isEmpty() ? "{}" : json;
    }

    public String getScanConfig() {
        return getValue(SCAN_CONFIG);
    }

    public String getScanOption() {
        return getValue(SCAN_OPTION);
    }

    /** An app setting kept with the session (e.g. AppConfig.PREF_SECURE_PAYMENT), "" when unset. */
    public static String getSetting(String key) {
        // Uses the same new-instance approach as getSettingValue, but the key is used exactly as
        // given, with no prefix.
        return new AppSession(com.lanlarel.network.AppController.getInstance()).getValue(key);
    }

    /** The Eko customer (sender) mobile. */
    public String getCustomerId() {
        return getValue(CUSTOMER_ID);
    }

    public void setTotalAmount(String amount) {
        putValue(TOTAL_AMOUNT, amount);
    }

    public String getBalance() {
        String balance = getValue(BALANCE);
        // Returns "0" when unset. setBalance stores whatever text it receives, with no check that
        // it is a number.
        return balance.isEmpty() ? "0" : balance;
    }

    public void setBalance(String balance) {
        putValue(BALANCE, balance);
    }


    // ---- reports ----
    public static final String ICON_PATH = "iconpath";
    public static final String PROFILE_PICTURE = "profilepicturepath";
    public static final String DMR_ENABLED = "dmrenabled";
    public static final String AEPS_ENABLED = "aepsenabled";
    public static final String MATM_ENABLED = "matmenabled";
    public static final String DMT_ONE_ENABLED = "dmtoneenabled";
    public static final String DMT_TWO_ENABLED = "dmttwoenabled";
    public static final String DMT_THREE_ENABLED = "dmtthreeenabled";

    /** The folder of the operators' icons below the base URL. */
    public String getIconPath() {
        return getValue(ICON_PATH);
    }

    public boolean isDmrEnabled() {
        return "true".equals(getValue(DMR_ENABLED));
    }

    public boolean isAepsEnabled() {
        return "true".equals(getValue(AEPS_ENABLED));
    }

    public boolean isMatmEnabled() {
        return "true".equals(getValue(MATM_ENABLED));
    }

    public boolean isDmtOneEnabled() {
        return "true".equals(getValue(DMT_ONE_ENABLED));
    }

    public boolean isDmtTwoEnabled() {
        return "true".equals(getValue(DMT_TWO_ENABLED));
    }

    public boolean isDmtThreeEnabled() {
        return "true".equals(getValue(DMT_THREE_ENABLED));
    }

    public UserProfile getUserProfile() {
        // Only the stored picture path goes into the profile, and it is "" when none is stored.
        return new UserProfile(getValue(PROFILE_PICTURE));
    }

    // ---- users and funds ----
    public static final String MAIN_WALLET_NAME = "mainwalletname";
    public static final String DMR_WALLET_NAME = "dmrwalletname";

    public String getMainWalletName() {
        String name = getValue(MAIN_WALLET_NAME);
        // These label defaults ("Main" here, "DMR" below) apply whenever the stored name is empty.
        return name.isEmpty() ? "Main" : name;
    }

    public String getDmrWalletName() {
        String name = getValue(DMR_WALLET_NAME);
        return name.isEmpty() ? "DMR" : name;
    }

    public static final String ADD_REVERSE_ALLOWED = "addreverse";

    /** Whether a distributor may add to and reverse its users' balances (unless the server says "false"). */
    public boolean isAddReverseAllowed() {
        return !"false".equals(getValue(ADD_REVERSE_ALLOWED));
    }

    public static final String SECURE_ENABLED = "secureenabled";
    public static final String SECURE_ACTIVE = "secureactive";

    public boolean isSecureEnabled() {
        return "true".equals(getValue(SECURE_ENABLED));
    }

    /** Whether the user has turned secure payments on for this device. */
    public boolean isSecureActive() {
        return "true".equals(getValue(SECURE_ACTIVE));
    }

    /** The id of the downline user of that name, as the downline users reply gave them; "" for none. */
    public static String getUserIdByName(Context context, String name) {
        // A linear scan of AppUtils.DOWNLINE_USERS, so the result reflects whatever that list last
        // held. Names match exactly and case-sensitively, and among duplicate names the first in
        // list order wins.
        for (DownLineUserBean user : AppUtils.DOWNLINE_USERS) {
            if (user.getName().equals(name)) {
                return user.getId();
            }
        }
        // An unknown name, or an empty list, gives "" rather than null.
        return "";
    }

    // ---- notifications, refer, voice, PIN, push, location ----
    public static final String LOCATION = "location";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /** The last location fix, "latitude,longitude". */
    public String getLocation() {
        return getValue(LOCATION);
    }

    public void setLocation(String location) {
        putValue(LOCATION, location);
    }

    public void setLatLong(String latitude, String longitude) {
        // Latitude and longitude are kept under their own keys, apart from the combined text that
        // setLocation stores. Each is written by its own apply().
        putValue(LATITUDE, latitude);
        putValue(LONGITUDE, longitude);
    }

    public static final String VOICE_ENABLED = "voiceenabled";
    public static final String VOICE_LANGUAGE = "voicelanguage";
    public static final String LAST_TTS_MESSAGE = "lastttsmessage";
    public static final String BALANCE_UPDATE = "balanceupdate";

    /** "true" when push messages are to be spoken. */
    public String getVoiceEnabled() {
        return getValue(VOICE_ENABLED);
    }

    public void setVoiceEnabled(String enabled) {
        putValue(VOICE_ENABLED, enabled);
    }

    /** The language code of spoken messages (AppConfig.LANGUAGE_ENGLISH or LANGUAGE_HINDI). */
    public String getVoiceLanguage() {
        String language = getValue(VOICE_LANGUAGE);
        // English is the default whenever no language is stored.
        return language.isEmpty() ? AppConfig.LANGUAGE_ENGLISH : language;
    }

    public void setVoiceLanguage(String language) {
        putValue(VOICE_LANGUAGE, language);
    }

    public void setLastTtsMessage(String message) {
        putValue(LAST_TTS_MESSAGE, message);
    }

    public void setBalanceUpdate(String update) {
        putValue(BALANCE_UPDATE, update);
    }

    /** A push message's new main wallet balance. */
    public void setBalanceAmount(String amount) {
        // Writes the same key that getMainBalance reads, so a push update shows on the next read
        // without a new login reply.
        putValue(MAIN_BALANCE, amount);
    }

    /** A push message's new DMR wallet balance. */
    public void setBalanceValue(String value) {
        // Writes DMR_BALANCE, so getDmrBalance returns this value from the next call on.
        putValue(DMR_BALANCE, value);
    }

    // the refer page: the config reply fills these, the refer clicks reply the counts
    public String getReferTitle() {
        // The refer keys are literal strings with no constants. They are set only by putValues or
        // putValue called with these exact names.
        return getValue("refertitle");
    }

    /** Comma-separated, each step in quotes. */
    public String getReferSteps() {
        return getValue("refersteps");
    }

    public String getReferNotes() {
        return getValue("refernotes");
    }

    public String getReferCode() {
        return getValue("refercode");
    }

    public String getReferMessage() {
        return getValue("refermessage");
    }

    public String getReferClickCount() {
        return getValue("referclickcount");
    }

    public String getReferCreateCount() {
        return getValue("refercreatecount");
    }

    public String getReferTotalRewards() {
        return getValue("refertotalrewards");
    }

    // ---- KYC ----
    public static final String KYC_CONFIG = "kycconfig";
    public static final String KYC_REASON = "kycreason";
    /** The documents the KYC form asks for, comma-separated (the upload's image keys): aadhaarfront, aadhaarback, profile, pancard, shop, gst, bankpassbook, passport. */
    public static final String KYC_DOCUMENTS = "kycdocuments";
    public static final String AADHAAR_FRONT_LABEL = "aadhaarfrontlabel";
    public static final String AADHAAR_BACK_LABEL = "aadhaarbacklabel";
    public static final String CAMERA_ENABLED = "cameraenabled";
    public static final String EKO_KYC_DONE = "ekokycdone";
    public static final String MIDDLE_NAME = "middlename";
    public static final String DOB = "dob";
    public static final String PINCODE = "pincode";
    public static final String ADDRESS = "address";
    public static final String DISTRICT = "district";
    public static final String CITY = "city";
    public static final String STATE = "state";

    /** Which KYC fields are shown, required and verified, with their values and the stored documents. */
    public KycConfig getKycConfig() {
        String json = getValue(KYC_CONFIG);
        // An unset config gives an empty KycConfig instead of null. Stored text that is not valid
        // JSON for KycConfig makes Gson throw.
        return json.isEmpty() ? new KycConfig() : new Gson().fromJson(json, KycConfig.class);
    }

    public String getKycReason() {
        return getValue(KYC_REASON);
    }

    public String getMiddleName() {
        return getValue(MIDDLE_NAME);
    }

    public String getDob() {
        return getValue(DOB);
    }

    public String getPincode() {
        return getValue(PINCODE);
    }

    public String getAddress() {
        return getValue(ADDRESS);
    }

    public String getDistrict() {
        return getValue(DISTRICT);
    }

    public String getCity() {
        return getValue(CITY);
    }

    public String getState() {
        return getValue(STATE);
    }

    private boolean isDocumentRequired(String document) {
        // Splits the stored list on commas without trimming. For example, "aadhaarfront,pancard"
        // makes isPanRequired true and isShopRequired false, but "aadhaarfront, pancard" leaves "
        // pancard" unmatched. An unset value splits into one empty entry, so no document is
        // required.
        return java.util.Arrays.asList(getValue(KYC_DOCUMENTS).split(",")).contains(document);
    }

    public boolean isAadhaarFrontRequired() {
        return isDocumentRequired("aadhaarfront");
    }

    public boolean isAadhaarBackRequired() {
        return isDocumentRequired("aadhaarback");
    }

    public boolean isProfileRequired() {
        return isDocumentRequired("profile");
    }

    public boolean isPanRequired() {
        return isDocumentRequired("pancard");
    }

    public boolean isShopRequired() {
        return isDocumentRequired("shop");
    }

    public boolean isGstRequired() {
        return isDocumentRequired("gst");
    }

    public boolean isBankPassbookRequired() {
        return isDocumentRequired("bankpassbook");
    }

    public boolean isPassportRequired() {
        return isDocumentRequired("passport");
    }

    public String getAadhaarFrontLabel() {
        return getValue(AADHAAR_FRONT_LABEL);
    }

    public String getAadhaarBackLabel() {
        return getValue(AADHAAR_BACK_LABEL);
    }

    /** Whether documents may be taken with the camera (else only picked from the gallery). */
    public boolean isCameraEnabled() {
        // An unset value reads as allowed. Only the exact text "false" turns the camera off.
        return !"false".equals(getValue(CAMERA_ENABLED));
    }

    /** A master distributor (MDealer) or a distributor (Dealer), who onboard with Eko. */
    public boolean isSubDistributor() {
        // True only for the user type "MDealer". "Dealer" is checked by isDistributor, and since
        // the type is one value, at most one of the two is true.
        return "MDealer".equals(getUserType());
    }

    public boolean isDistributor() {
        return "Dealer".equals(getUserType());
    }

    public boolean isKycDone() {
        return "true".equals(getValue(EKO_KYC_DONE));
    }

    public String getDisplayName() {
        // Reads the same key as getUserName, so both return the same text.
        return getValue(USER_NAME);
    }


    // ---- start and main screen ----
    public static final String LOGGED_IN = "loggedin";
    public static final String TYPED_USERNAME = "typedusername";
    public static final String FCM_TOKEN = "fcmtoken";
    public static final String PASSWORD = "password";
    public static final String NUMERIC_USER_ID = "numericuserid";
    public static final String OTP_LENGTH = "otplength";
    public static final String OTP_TIMEOUT = "otptimeout";
    public static final String SPLASH_IMAGE = "splashimage";
    public static final String EMAIL = "email";
    public static final String SUPPORT_MOBILE = "supportmobile";
    public static final String SUPPORT_EMAIL = "supportemail";
    public static final String HELPLINES = "helplines";
    public static final String REFRESH_PENDING = "refreshpending";
    public static final String START_HOUR = "starthour";
    public static final String END_HOUR = "endhour";
    public static final String NEXT_PROMPT_TIME = "nextprompttime";
    public static final String AUTH_TOKEN = "authtoken";
    public static final String PIN_TOKEN = "pintoken";
    public static final String ACCESS_TOKEN = "accesstoken";
    public static final String DEALER_CODE = "dealercode";
    public static final String SUBSCRIPTION_KEY = "subscriptionkey";
    public static final String PENDING_ID = "pendingid";
    public static final String OFFERS_ENABLED = "offersenabled";
    public static final String OFFERS_TITLE = "offerstitle";
    public static final String OFFERS_HTML = "offershtml";
    public static final String PIN_SETUP_REQUIRED = "pinsetuprequired";
    public static final String CHECK_APP_UPDATE = "checkappupdate";
    public static final String BALANCE_TRANSFER = "balancetransfer";
    public static final String CR_DR_MODE = "crdrmode";
    public static final String MDEALER_LIST = "mdealerlist";
    public static final String DEALER_LIST = "dealerlist";
    public static final String VENDOR_LIST = "vendorlist";
    public static final String PAYMENT_REQUEST = "paymentrequest";
    public static final String DOWNLINE_HISTORY = "downlinehistory";
    public static final String PAYMENT_REQUEST_MENU = "paymentrequestmenu";
    public static final String NOTIFICATION_ENABLED = "notificationenabled";
    public static final String LOG_ACCESS = "logaccess";
    public static final String WHATSAPP_TEXT = "whatsapptext";
    public static final String NOTICE = "notice";
    public static final String WHATSAPP_NUMBER = "whatsappnumber";
    public static final String DOMAIN = "domain";
    /**
     * Used only as a prefix: getKycRequired appends the service type to it.
     */
    public static final String KYC_REQUIRED = "kycrequired";
    /**
     * A prefix for isServiceEnabled, which appends the service name with no separator.
     */
    public static final String SERVICE = "service";
    public static final String SESSION_EXPIRED = "sessionexpired";

    /** Stores each value of a reply's "session" object under its own key. */
    public void putValues(JSONObject values) {
        // All keys go into one editor and one apply(), so the values are stored together. A reply
        // key that matches a constant here replaces that value, and any other key is stored too,
        // under its own name.
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns numbers and booleans into text. A JSON true is therefore stored as
            // "true" and passes the "true".equals checks.
            editor.putString(key, values.optString(key));
        }
        editor.apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        // String.valueOf gives "true" or "false", the exact text that isLoggedIn compares.
        putValue(LOGGED_IN, String.valueOf(loggedIn));
    }

    public boolean isLoggedIn() {
        return "true".equals(getValue(LOGGED_IN));
    }

    public void setToken(String token) {
        putValue(TOKEN, token);
    }

    public void setSessionId(String sessionId) {
        putValue(SESSION_ID, sessionId);
    }

    /** The username typed on the login page, before the server knows who it is. */
    public void saveUsername(String username) {
        putValue(TYPED_USERNAME, username);
    }

    public String getUsername() {
        // Reads TYPED_USERNAME, not USER_NAME, so it returns what was typed even before a login
        // reply stores the server's name.
        return getValue(TYPED_USERNAME);
    }

    public void saveFcmToken(String token) {
        putValue(FCM_TOKEN, token);
    }

    public String getFcmToken() {
        return getValue(FCM_TOKEN);
    }

    public String getPassword() {
        return getValue(PASSWORD);
    }

    /** Whether usernames are mobile numbers (the config says so). */
    public boolean isNumericUserId() {
        return "true".equals(getValue(NUMERIC_USER_ID));
    }

    public int getOtpLength() {
        // Returns 6 when unset. A stored value that is not a whole number makes Integer.parseInt
        // throw NumberFormatException, so the stored text must be digits.
        return getValue(OTP_LENGTH).isEmpty() ? 6 : Integer.parseInt(getValue(OTP_LENGTH));
    }

    /** Seconds before an OTP may be sent again. */
    public int getOtpTimeout() {
        // Returns 30 when unset, and follows the same parsing rule as getOtpLength.
        return getValue(OTP_TIMEOUT).isEmpty() ? 30 : Integer.parseInt(getValue(OTP_TIMEOUT));
    }

    public boolean isSplashImageEnabled() {
        // Enabled exactly when an image value is stored; any non-empty text counts.
        return !getSplashImage().isEmpty();
    }

    public String getSplashImage() {
        return getValue(SPLASH_IMAGE);
    }

    public String getDeviceName() {
        // Taken from Build.MODEL rather than from preferences, so clearing the session does not
        // change it.
        return Build.MODEL;
    }

    public String getAppVersion() {
        try {
            // Reads versionName from this app's own package. If the lookup throws
            // NameNotFoundException, the caller gets "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getEmail() {
        return getValue(EMAIL);
    }

    public String getSupportMobile() {
        return getValue(SUPPORT_MOBILE);
    }

    public String getSupportEmail() {
        return getValue(SUPPORT_EMAIL);
    }

    /** The operators' helpline numbers: a JSON array of {name, number}. */
    public String getHelplines() {
        return getValue(HELPLINES);
    }

    /** Whether the main screen is to load everything, as it does once after each sign-in. */
    public boolean isRefreshPending() {
        return "true".equals(getValue(REFRESH_PENDING));
    }

    public boolean isPinSetupRequired() {
        return "true".equals(getValue(PIN_SETUP_REQUIRED));
    }

    public boolean shouldCheckAppUpdate() {
        return "true".equals(getValue(CHECK_APP_UPDATE));
    }

    public boolean isBalanceTransferEnabled() {
        return "true".equals(getValue(BALANCE_TRANSFER));
    }

    public boolean isCrDrMode() {
        return "true".equals(getValue(CR_DR_MODE));
    }

    public boolean isMDealerListEnabled() {
        return "true".equals(getValue(MDEALER_LIST));
    }

    public boolean isDealerListEnabled() {
        return "true".equals(getValue(DEALER_LIST));
    }

    public boolean isVendorListEnabled() {
        return "true".equals(getValue(VENDOR_LIST));
    }

    public boolean isPaymentRequestEnabled() {
        return "true".equals(getValue(PAYMENT_REQUEST));
    }

    public boolean isDownlineHistoryEnabled() {
        return "true".equals(getValue(DOWNLINE_HISTORY));
    }

    public boolean isPaymentRequestMenuEnabled() {
        return "true".equals(getValue(PAYMENT_REQUEST_MENU));
    }

    public boolean isNotificationEnabled() {
        return "true".equals(getValue(NOTIFICATION_ENABLED));
    }

    public boolean isLogAccessEnabled() {
        return "true".equals(getValue(LOG_ACCESS));
    }

    public String getWhatsAppText() {
        return getValue(WHATSAPP_TEXT);
    }

    public void setRefreshPending(boolean pending) {
        // Stored as "true" or "false" through String.valueOf, which matches the check in
        // isRefreshPending.
        putValue(REFRESH_PENDING, String.valueOf(pending));
    }

    /** The hours of the day between which the main screen refreshes its data (at most every 20 hours). */
    public int getStartHour() {
        // Returns 0 when unset, so with neither hour stored the start and end are both 0.
        // Non-numeric stored text throws NumberFormatException.
        return getValue(START_HOUR).isEmpty() ? 0 : Integer.parseInt(getValue(START_HOUR));
    }

    public int getEndHour() {
        return getValue(END_HOUR).isEmpty() ? 0 : Integer.parseInt(getValue(END_HOUR));
    }

    public long getNextPromptTime() {
        // Read as a long to match setNextPromptTime. Returns 0 when unset, and non-numeric text
        // throws NumberFormatException.
        return getValue(NEXT_PROMPT_TIME).isEmpty() ? 0 : Long.parseLong(getValue(NEXT_PROMPT_TIME));
    }

    public void setNextPromptTime(long time) {
        // Stored as decimal text so getNextPromptTime can parse it back with Long.parseLong.
        putValue(NEXT_PROMPT_TIME, String.valueOf(time));
    }

    public String getAuthToken() {
        return getValue(AUTH_TOKEN);
    }

    public void restoreAuthToken(String value) {
        // These restore setters write a value back under its key unchanged and unchecked.
        // Restoring an empty value makes the matching getter return "".
        putValue(AUTH_TOKEN, value);
    }

    public String getAccessToken() {
        return getValue(ACCESS_TOKEN);
    }

    public void restoreAccessToken(String value) {
        putValue(ACCESS_TOKEN, value);
    }

    public String getDealerCode() {
        return getValue(DEALER_CODE);
    }

    public void restoreDealerCode(String value) {
        putValue(DEALER_CODE, value);
    }

    public String getSubscriptionKey() {
        return getValue(SUBSCRIPTION_KEY);
    }

    public void restoreSubscriptionKey(String value) {
        putValue(SUBSCRIPTION_KEY, value);
    }

    public String getPendingId() {
        return getValue(PENDING_ID);
    }

    public void restorePendingId(String value) {
        putValue(PENDING_ID, value);
    }

    public String getPinToken() {
        return getValue(PIN_TOKEN);
    }

    public void restorePinToken(String value, String pending) {
        putValue(PIN_TOKEN, value);
    }

    public void restoreDeviceId(String value) {
        putValue(DEVICE_ID, value);
    }

    /**
     * Returned as raw text rather than a boolean; "" when unset.
     */
    public String getOffersEnabled() {
        return getValue(OFFERS_ENABLED);
    }

    public String getOffersTitle() {
        return getValue(OFFERS_TITLE);
    }

    public String getOffersHtml() {
        return getValue(OFFERS_HTML);
    }

    public boolean isSessionExpired() {
        return "true".equals(getValue(SESSION_EXPIRED));
    }

    public String getNotice() {
        return getValue(NOTICE);
    }

    public String getWhatsappNumber() {
        return getValue(WHATSAPP_NUMBER);
    }

    /** The web address's domain of the bill payment pages. */
    public String getDomain() {
        return getValue(DOMAIN);
    }

    /** "true" when the service type needs an approved KYC (the config says so for each type). */
    public String getKycRequired(String serviceType) {
        // The service type is appended with no separator, so getKycRequired("Mobile") reads
        // "kycrequiredMobile". The raw text is returned, "" when unset.
        return getValue(KYC_REQUIRED + serviceType);
    }

    /** Whether a service's tile is shown (the config's "service" + name: Mobile, Dth, Electricity ...). */
    private boolean isServiceEnabled(String service) {
        // For example, isServiceEnabled("Dth") reads "serviceDth". The letter case of each name
        // below is part of its key.
        return "true".equals(getValue(SERVICE + service));
    }

    public boolean isMobileEnabled() {
        return isServiceEnabled("Mobile");
    }

    public boolean isDthEnabled() {
        return isServiceEnabled("Dth");
    }

    public boolean isElectricityEnabled() {
        return isServiceEnabled("Electricity");
    }

    public boolean isGasEnabled() {
        return isServiceEnabled("Gas");
    }

    public boolean isWaterEnabled() {
        return isServiceEnabled("Water");
    }

    public boolean isBroadbandEnabled() {
        return isServiceEnabled("Broadband");
    }

    public boolean isRedeemCodeEnabled() {
        return isServiceEnabled("RedeemCode");
    }

    public boolean isPremiumEnabled() {
        return isServiceEnabled("Premium");
    }

    public boolean isLpgGasEnabled() {
        return isServiceEnabled("LpgGas");
    }

    public boolean isFastagEnabled() {
        return isServiceEnabled("Fastag");
    }

    public boolean isDataCardEnabled() {
        return isServiceEnabled("DataCard");
    }

    public boolean isDthConnectionEnabled() {
        return isServiceEnabled("DthConnection");
    }

    public boolean isInsuranceEnabled() {
        return isServiceEnabled("Insurance");
    }

    public boolean isLandlineEnabled() {
        return isServiceEnabled("Landline");
    }

    public boolean isLoanEnabled() {
        return isServiceEnabled("Loan");
    }

    public boolean isPostpaidEnabled() {
        return isServiceEnabled("Postpaid");
    }

    public boolean isUtilitiesEnabled() {
        return isServiceEnabled("Utilities");
    }

    public String getLocale() {
        // The language of the device's default locale, such as "en", not a value stored in the
        // session.
        return Locale.getDefault().getLanguage();
    }
}
