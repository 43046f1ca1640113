package com.lanlarel.plan.requestplan;

import android.content.Context;

import com.lanlarel.listener.ResponseListener;
import com.lanlarel.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Asks for the customer info of a DTH number; the listener gets "SUCCESS" with {tel, operator, status, records}, or the status word and message.
 */
public class CustomerInfoRequester extends BaseRequest {

    private final String replyCode;

    protected CustomerInfoRequester(Context context, String replyCode) {
        super(context);
        this.replyCode = replyCode;
    }

    public static CustomerInfoRequester getInstance(Context context) {
        return new CustomerInfoRequester(context, "SUCCESS");
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        String status = reply.optString("status");
        if (status.equals("SUCCESS")) {
            listener.onResponse(replyCode, reply.getJSONObject("data").toString());
        } else {
            listener.onResponse(status, reply.optString("message"));
        }
    }
}
