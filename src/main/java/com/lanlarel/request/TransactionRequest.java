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
 * Searches the transactions by number: the rows go to AppUtils.transactionList and the listener hears "TRANS"; a refusal is "ELSE" with the server's message.
 */
public class TransactionRequest extends BaseRequest {

    private static TransactionRequest instance;

    private TransactionRequest(Context context) {
        super(context);
    }

    public static synchronized TransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if ("SUCCESS".equals(reply.optString("status"))) {
            AppUtils.transactionList = new Gson().fromJson(reply.optJSONArray("data").toString(), new TypeToken<List<TransactionBean>>() {
            }.getType());
            listener.onResponse("TRANS", reply.optString("message"));
        } else {
            listener.onResponse("ELSE", reply.optString("message"));
        }
    }
}
