package com.lanlarel.request;

import android.content.Context;

import com.lanlarel.listener.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Looks up a user to pay (by mobile number) and pays them. The listener gets the reply's code: "200" with the
 * whole reply, or another code ("201" when no such user) with the server's message.
 */
public class ApiRequest3 extends BaseRequest {

    private ApiRequest3(Context context) {
        super(context);
    }

    public static ApiRequest3 getInstance(Context context) {
        return new ApiRequest3(context);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        String code = reply.getString("code");
        listener.onResponse(code, code.equals("200") ? reply.toString() : reply.optString("message"));
    }
}
