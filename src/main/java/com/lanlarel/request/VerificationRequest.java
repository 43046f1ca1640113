package com.lanlarel.request;

import android.content.Context;

import com.lanlarel.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a KYC check (an OTP, its verification, or a document number) and hands the listener the type it was sent
 * with and the whole reply ("statuscode", "status" and, for an OTP, "data" with "otpreference" and "hash").
 */
public class VerificationRequest extends BaseRequest {

    private String type;

    private VerificationRequest(Context context) {
        super(context);
    }

    public static VerificationRequest getInstance(Context context) {
        return new VerificationRequest(context);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params, String type) {
        this.type = type;
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        listener.onResponse(type, reply.toString());
    }
}
