package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.HistoryBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Asks for a page of the wallet history: its rows replace AppUtils.historyList (a new list, which the screen's
 * adapter appends to its own) and the listener hears "HISTORY"; no rows, or a refusal, is "ELSE".
 */
public class ApiClient2 extends BaseRequest {

    private static ApiClient2 instance;

    private ApiClient2(Context context) {
        super(context);
    }

    public static synchronized ApiClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient2(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        JSONArray data = reply.optJSONArray("data");
        if ("SUCCESS".equals(reply.optString("status")) && data != null && data.length() > 0) {
            AppUtils.historyList = new Gson().fromJson(data.toString(), new TypeToken<List<HistoryBean>>() {
            }.getType());
            listener.onResponse("HISTORY", reply.optString("message"));
        } else {
            listener.onResponse("ELSE", data != null ? "[]" : reply.optString("message"));
        }
    }
}
