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
 * Asks for the DMR wallet's history of a date range: the rows go to AppUtils.dmrHistoryList and the listener hears "DMRHISTORY"; a refusal is "ELSE" with the server's message.
 */
public class DmrApiRequest extends BaseRequest {

    private static DmrApiRequest instance;

    private DmrApiRequest(Context context) {
        super(context);
    }

    public static synchronized DmrApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DmrApiRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if ("SUCCESS".equals(reply.optString("status"))) {
            AppUtils.dmrHistoryList = new Gson().fromJson(reply.optJSONArray("data").toString(), new TypeToken<List<TransactionBean>>() {
            }.getType());
            listener.onResponse("DMRHISTORY", reply.optString("message"));
        } else {
            listener.onResponse("ELSE", reply.optString("message"));
        }
    }
}
