package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.BalanceReportBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks for the main wallet's balance report of a date range: it goes to AppUtils.mainReport and the listener hears
 * "RPM"; a refusal is "ERROR" with the server's message.
 */
public class MainBalanceRequest extends BaseRequest {

    private static MainBalanceRequest instance;

    private MainBalanceRequest(Context context) {
        super(context);
    }

    public static synchronized MainBalanceRequest getInstance(Context context) {
        if (instance == null) {
            instance = new MainBalanceRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if ("SUCCESS".equals(reply.optString("status"))) {
            AppUtils.mainReport = new Gson().fromJson(reply.optJSONObject("data").toString(), BalanceReportBean.class);
            listener.onResponse("RPM", reply.optString("message"));
        } else {
            listener.onResponse("ERROR", reply.optString("message"));
        }
    }
}
