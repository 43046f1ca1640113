package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.BalanceReportBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks for the DMR wallet's balance report of a date range: it goes to AppUtils.dmrReport and the listener hears
 * "RPD"; a refusal is "ERROR" with the server's message.
 */
public class DmrBalanceRequest extends BaseRequest {

    private static DmrBalanceRequest instance;

    private DmrBalanceRequest(Context context) {
        super(context);
    }

    public static synchronized DmrBalanceRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DmrBalanceRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if ("SUCCESS".equals(reply.optString("status"))) {
            AppUtils.dmrReport = new Gson().fromJson(reply.optJSONObject("data").toString(), BalanceReportBean.class);
            listener.onResponse("RPD", reply.optString("message"));
        } else {
            listener.onResponse("ERROR", reply.optString("message"));
        }
    }
}
