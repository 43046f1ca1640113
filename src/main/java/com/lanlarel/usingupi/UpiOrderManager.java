package com.lanlarel.usingupi;

import android.content.Context;

import com.lanlarel.listener.ResponseListener;
import com.lanlarel.request.BaseRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Places a payment order with the server (MRobo, Tez UPI, PayU). A placed order reaches the listener as
 * ("ORDERID", the order's JSON: orderid, deeplink, callback, data, statuscode, status); a refusal as its
 * status word and message.
 */
public class UpiOrderManager extends BaseRequest {

    private UpiOrderManager(Context context) {
        super(context);
    }

    public static UpiOrderManager getInstance(Context context) {
        return new UpiOrderManager(context);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if (reply.has("orderid")) {
            listener.onResponse("ORDERID", reply.toString());
        } else {
            listener.onResponse(reply.optString("statuscode", "ERROR"), reply.optString("status"));
        }
    }
}
