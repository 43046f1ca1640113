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

    // ---- issue 9: notifications, refer, voice, PIN, push, location ----

    // ---- issue 10: KYC ----

    // ---- issue 11: start and main screen ----
    public static ActionListener3 ACTION_LISTENER;
}
