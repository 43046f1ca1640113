package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the app's settings (OTP length and timeout, splash picture, helpline, offers ...) into the session.
 */
public class ConfigRequest extends ApiRequest {

    private ConfigRequest(Context context) {
        super(context);
    }

    public static ConfigRequest getInstance(Context context) {
        return new ConfigRequest(context);
    }
}
