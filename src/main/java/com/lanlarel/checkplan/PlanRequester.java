/*
 * Posts a plan request through BaseRequest. When the reply's status is SUCCESS, it parses the
 * reply's "plans" array with Gson, installs the result as PlanUtils.planList and reports
 * "DTHPLAN". Any other or missing status reaches the listener as ERROR with the reply's message.
 */
package com.lanlarel.checkplan;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.plan.model.PlanModel;
import com.lanlarel.plan.planutils.PlanUtils;
import com.lanlarel.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Asks for the plans of a DTH operator and puts them in PlanUtils.planList; the listener gets "DTHPLAN".
 */
public class PlanRequester extends BaseRequest {

    private PlanRequester(Context context) {
        super(context);
    }

    public static PlanRequester getInstance(Context context) {
        return new PlanRequester(context);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        if (reply.optString("status").equals("SUCCESS")) {
            List<PlanModel> plans = new Gson().fromJson(reply.getJSONArray("plans").toString(), new TypeToken<List<PlanModel>>() { }.getType());
            // Assignment replaces the list, so plans from earlier requests are dropped;
            // PlanFragment filters whichever list is current when its view is created.
            PlanUtils.planList = plans;
            listener.onResponse("DTHPLAN", "");
        } else {
            listener.onResponse("ERROR", reply.optString("message"));
        }
    }
}
