package com.lanlarel.request;

import android.content.Context;

import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;

import java.util.Map;

/**
 * Signs in: mode "0" with the username and password in the params, mode "1" again with the stored session
 * (which fetches the signed-in user's login details).
 */
public class LoginRequest extends ApiRequest {

    private LoginRequest(Context context) {
        super(context);
    }

    public static LoginRequest getInstance(Context context) {
        return new LoginRequest(context);
    }

    public void send(ResponseListener listener, String mode, String url, Map<String, String> params) {
        if (mode.equals("1")) {
            AppSession session = new AppSession(context);
            params.put(AppConfig.KEY_USER_ID, session.getUserId());
            params.put(AppConfig.KEY_SESSION_ID, session.getSessionId());
        }
        params.put(AppConfig.KEY_MODE, mode);
        send(listener, url, params);
    }
}
