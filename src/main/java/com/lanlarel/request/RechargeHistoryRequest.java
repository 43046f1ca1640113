package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.TransactionBean;
import com.lanlarel.request.BaseRequest;
import com.lanlarel.utils.AppUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Asks for the recharge history of a date range: the rows go to AppUtils.rechargeHistoryList and the listener hears "HISTORY"; a refusal is "ELSE" with the server's message.
 */
public class RechargeHistoryRequest extends BaseRequest {

    private static RechargeHistoryRequest instance;

    private RechargeHistoryRequest(Context context) {
        super(context);
    }

    public static synchronized RechargeHistoryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeHistoryRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if ("SUCCESS".equals(reply.optString("status"))) {
            AppUtils.rechargeHistoryList = new Gson().fromJson(reply.optJSONArray("data").toString(), new TypeToken<List<TransactionBean>>() {
            }.getType());
            listener.onResponse("HISTORY", reply.optString("message"));
        } else {
            listener.onResponse("ELSE", reply.optString("message"));
        }
    }
}
