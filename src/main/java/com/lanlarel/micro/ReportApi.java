package com.lanlarel.micro;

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
 * Asks for the AEPS or mATM report of a date range: the rows go to AppUtils.REPORT_LIST and the listener hears "A101"; a refusal is "ELSE" with the server's message.
 */
public class ReportApi extends BaseRequest {

    private static ReportApi instance;

    private ReportApi(Context context) {
        super(context);
    }

    public static synchronized ReportApi getInstance(Context context) {
        if (instance == null) {
            instance = new ReportApi(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if ("SUCCESS".equals(reply.optString("status"))) {
            AppUtils.REPORT_LIST = new Gson().fromJson(reply.optJSONArray("data").toString(), new TypeToken<List<TransactionBean>>() {
            }.getType());
            listener.onResponse("A101", reply.optString("message"));
        } else {
            listener.onResponse("ELSE", reply.optString("message"));
        }
    }
}
