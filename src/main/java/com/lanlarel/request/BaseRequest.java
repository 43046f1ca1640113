package com.lanlarel.request;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.network.ParamsRequest;
import com.lanlarel.network.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What the request classes share: a form POST through the app's Volley queue, whose JSON reply goes to onReply.
 * A reply that can't be read, or no reply, reaches the listener as ("ERROR", message).
 */
public abstract class BaseRequest {

    protected final Context context;

    protected BaseRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    protected void post(String url, Map<String, String> params, final ResponseListener listener) {
        // a field that the screen leaves unset (an optional dropdown or file) is sent empty
        params.replaceAll((key, value) -> value == null ? "" : value);
        ParamsRequest request = new ParamsRequest(url, params, response -> {
            try {
                onReply(new JSONObject((String) response), listener);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(getClass().getSimpleName());
                FirebaseCrashlytics.getInstance().recordException(e);
                if (listener != null) {
                    listener.onResponse("ERROR", String.valueOf(e.getMessage()));
                }
            }
        }, error -> {
            if (listener != null) {
                listener.onResponse("ERROR", String.valueOf(error.getMessage()));
            }
        });
        RequestManager.getInstance(context).getRequestQueue().add(request);
    }

    /** Stores what later screens read from the reply, and tells the listener the status word and payload. */
    protected abstract void onReply(JSONObject reply, ResponseListener listener) throws JSONException;
}
