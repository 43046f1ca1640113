package com.lanlarel.plan.requestplan;

import android.content.Context;

import com.lanlarel.listener.ResponseListener;
import com.lanlarel.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the operator for a heavy refresh of a DTH number; the listener gets "DTHH" with {tel, operator, status, records}, or the status word and message.
 */
public class HeavyPlanRequester extends BaseRequest {

    private HeavyPlanRequester(Context context) {
        super(context);
    }

    public static HeavyPlanRequester getInstance(Context context) {
        return new HeavyPlanRequester(context);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        String status = reply.optString("status");
        if (status.equals("SUCCESS")) {
            listener.onResponse("DTHH", reply.getJSONObject("data").toString());
        } else {
            listener.onResponse(status, reply.optString("message"));
        }
    }
}
