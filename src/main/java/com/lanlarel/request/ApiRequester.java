package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.LoginHistoryBean;
import com.lanlarel.request.BaseRequest;
import com.lanlarel.utils.AppUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Asks for the devices that signed in as the user: the rows go to AppUtils.DEFAULT_LIST and the listener hears "LASTLOGIN"; a refusal is "ELSE" with the server's message.
 */
public class ApiRequester extends BaseRequest {

    private static ApiRequester instance;

    private ApiRequester(Context context) {
        super(context);
    }

    public static synchronized ApiRequester getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequester(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if ("SUCCESS".equals(reply.optString("status"))) {
            AppUtils.DEFAULT_LIST = new Gson().fromJson(reply.optJSONArray("data").toString(), new TypeToken<List<LoginHistoryBean>>() {
            }.getType());
            listener.onResponse("LASTLOGIN", reply.optString("message"));
        } else {
            listener.onResponse("ELSE", reply.optString("message"));
        }
    }
}
