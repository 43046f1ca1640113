package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlarel.listener.ResponseListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A request whose reply lists rows: they are stored for the screen, which hears the status word of its list; a
 * refusal is "ELSE" with the server's message.
 */
public abstract class RowsRequest<T> extends BaseRequest {

    private final String word;
    private final Class<T> type;

    protected RowsRequest(Context context, String word, Class<T> type) {
        super(context);
        this.word = word;
        this.type = type;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    /** Keeps the rows where the screen reads them. */
    protected abstract void store(List<T> rows);

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        if ("SUCCESS".equals(reply.optString("status"))) {
            store(new Gson().fromJson(reply.optJSONArray("data").toString(), TypeToken.getParameterized(List.class, type).getType()));
            listener.onResponse(word, reply.optString("message"));
        } else {
            listener.onResponse("ELSE", reply.optString("message"));
        }
    }
}
