/*
 * Sends one parameterised request at a time through the shared Volley queue and turns the string
 * reply into a tagged callback. A JSON reply's "valid" field goes to the listener as "PIN", an
 * empty-looking reply goes as "ELSE", and transport or parse failures go as "ERROR". Callers get
 * one shared instance from getInstance(). sendRequest() must run first, because it sets the
 * listener and the requestInfo that onResponse() and onErrorResponse() later read. Empty, failed
 * and unparseable replies are also recorded to Crashlytics, prefixed with the request URL.
 */
package com.lanlarel.secure;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.network.ParamsRequest;
import com.lanlarel.network.RequestManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONObject;

public class PinValidator implements Response.Listener, Response.ErrorListener {

    public Context context;
    /**
     * URL of the most recent sendRequest(), prefixed to every Crashlytics report; it stays "blank"
     * until the first request is sent.
     */
    public String requestInfo = "blank";
    public RequestQueue requestQueue;
    public static PinValidator instance;
    public static final String logTag = "i";
    /**
     * Replaced by each sendRequest(), so a reply that arrives after a newer request was sent goes
     * to the newer request's listener.
     */
    public ResponseListener listener;
    public static AppSession appSession;


    public PinValidator(Context cxt) {
        context = cxt;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
    }

    /**
     * The instance and the static AppSession are created only on the first call, so the context
     * from that call is the one kept and later contexts are ignored.
     */
    public static PinValidator getInstance(Context cxt) {
        if (instance == null) {
            instance = new PinValidator(cxt);
            appSession = new AppSession(cxt);
        }
        return instance;
    }


    @Override
    public void onResponse(Object response) {
        // The cast expects the request class to deliver a String; any other type throws
        // ClassCastException here.
        parseResponse((String) response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The exception text carries requestInfo so the report names the URL that failed.
        listener.onResponse("ERROR", error.toString());
        if (AppConfig.DEBUG) {
            Log.e(logTag, "onErrorResponse  :: " + error.toString());
        }
        FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + error.toString()));
    }

    /**
     * Parses the JSON response of the request.
     *
     * @param response {@link String}
     */
    public void parseResponse(String response) {
        try {
            // The three literal replies "null", "" and "[]" count as no result; for example, a
            // reply of [] reaches the listener as ("ELSE", "[]").
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResponse("ELSE", response);
                FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + response));
            } else {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws when the key is missing, so a reply like {"ok":1} ends in the
                // catch and reaches the listener as ERROR.
                String valid = jsonObject.getString("valid");
                listener.onResponse("PIN", valid);
            }
        } catch (Exception e) {
            // Also reached by a null reply, whose equals call throws NullPointerException before
            // any branch is chosen.
            listener.onResponse("ERROR", e.toString());
            if (AppConfig.DEBUG) {
                Log.e(logTag, e.toString());
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + response));
        }
        // Runs after every branch, including the catch, so the raw reply is logged once per
        // response.
        if (AppConfig.DEBUG) {
            Log.e(logTag, "Response  :: " + response);
        }
    }

    /**
     * Called by others to send the request
     *
     * @param listener  {@link ResponseListener}
     * @param url       {@link String}
     * @param postParam {@link Map}
     */
    public void sendRequest(ResponseListener listener, String url, Map postParam) {
        // Stored before the request is built and queued so that either callback finds the listener
        // for this request.
        this.listener = listener;

        Request request = new ParamsRequest(url, postParam, this, this);
        if (AppConfig.DEBUG) {
            Log.e(logTag, url.toString() + postParam.toString());
        }
        // Set before queueing so any later error report carries this request. A null url
        // throws before anything is queued.
        requestInfo = url.toString();
        // Adding request to request queue
        request.setRetryPolicy(new DefaultRetryPolicy(45000, 0, 0));
        // The policy set just above gives a 45000 ms timeout, zero retries and a zero backoff
        // multiplier, so a single timeout goes straight to onErrorResponse().
        requestQueue.add(request);
    }

}
