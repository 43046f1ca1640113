/*
 * Posts a plan request through BaseRequest. When the reply's status is SUCCESS, it parses the
 * reply's "plans" array with Gson, appends those plans to the shared static PlanUtils.planList and
 * reports the reply code chosen at construction. Appending keeps any entries already in the list.
 * The protected constructor lets a subclass reuse this reply handling under a code of its own.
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
 * Asks for the plans of a mobile operator in a circle and adds them to PlanUtils.planList (after any R-offers); the listener gets "S".
 */
public class PlanRequestManager extends BaseRequest {

    private final String replyCode;

    protected PlanRequestManager(Context context, String replyCode) {
        super(context);
        this.replyCode = replyCode;
    }

    public static PlanRequestManager getInstance(Context context) {
        return new PlanRequestManager(context, "S");
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        // Any other or missing status reaches the listener as ERROR, together with the reply's
        // message.
        if (reply.optString("status").equals("SUCCESS")) {
            List<PlanModel> plans = new Gson().fromJson(reply.getJSONArray("plans").toString(), new TypeToken<List<PlanModel>>() { }.getType());
            PlanUtils.planList.addAll(plans);
            listener.onResponse(replyCode, "");
        } else {
            listener.onResponse("ERROR", reply.optString("message"));
        }
    }
}
