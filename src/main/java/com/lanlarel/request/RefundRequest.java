/*
 * One shared instance posts the complaint through BaseRequest's post, and onReply turns whatever
 * reply comes back into exactly one listener call.
 */
package com.lanlarel.request;

import android.content.Context;

import com.lanlarel.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Raises a refund complaint on a transaction: the listener hears "COMP" with the server's message, or "ERROR".
 */
public class RefundRequest extends BaseRequest {

    /**
     * Built on the first getInstance call; later calls ignore their Context argument and return
     * this same object.
     */
    private static RefundRequest instance;

    private RefundRequest(Context context) {
        super(context);
    }

    public static synchronized RefundRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RefundRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        // Only a status of exactly "SUCCESS" gives "COMP"; a missing status reads as "" through
        // optString and so yields "ERROR", and a missing message is passed on as "".
        listener.onResponse("SUCCESS".equals(reply.optString("status")) ? "COMP" : "ERROR", reply.optString("message"));
    }
}
