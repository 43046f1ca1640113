package com.lanlarel.secure;

import android.content.Context;
import android.util.Log;

import com.android.volley.e;
import com.android.volley.m;
import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.t;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.network.ParamsRequest;
import com.lanlarel.network.RequestManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * One shared instance serves every caller. Each sendRequest replaces listener and requestInfo, so
 * results still pending from an earlier call go to the newest listener.
 */
public class PinValidator implements o.b, o.a {

    public Context context;
    public String requestInfo = "blank";
    public n requestQueue;
    public static PinValidator instance;
    public static final String logTag = "i";
    public ResponseListener listener;
    public static AppSession appSession;


    public PinValidator(Context cxt) {
        context = cxt;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
    }

    /**
     * The first Context passed is kept for the life of the process. appSession is created only
     * alongside that first instance.
     */
    public static PinValidator getInstance(Context cxt) {
        if (instance == null) {
            instance = new PinValidator(cxt);
            appSession = new AppSession(cxt);
        }
        return instance;
    }


    @Override
    public void a(Object response) {
        parseResponse((String) response);
    }

    @Override
    public void b(t error) {
        // The exception text carries requestInfo so the report names the URL and parameters that
        // failed.
        listener.onResult("ERROR", error.toString());
        if (AppConfig.DEBUG) {
            Log.e(logTag, "onErrorResponse  :: " + error.toString());
        }
        com.google.firebase.crashlytics.h.b().e(new Exception(requestInfo + " " + error.toString()));
    }

    /**
     * Parses the JSON response of the request.
     *
     * @param response {@link String}
     */
    public void parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                listener.onResult("ELSE", response);
                com.google.firebase.crashlytics.h.b().e(new Exception(requestInfo + " " + response));
            } else {
                // getString throws when "valid" is absent, which lands in the catch as "ERROR". A
                // number or boolean value arrives as its string form.
                String valid = jsonObject.getString("valid");
                listener.onResult("PIN", valid);
            }
        } catch (Exception e) {
            listener.onResult("ERROR", e.toString());
            if (AppConfig.DEBUG) {
                Log.e(logTag, e.toString());
            }
            com.google.firebase.crashlytics.h.b().e(new Exception(requestInfo + " " + response));
        }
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
        this.listener = listener;

        m request = new ParamsRequest(url, postParam, this, this);
        if (AppConfig.DEBUG) {
            Log.e(logTag, url.toString() + postParam.toString());
        }
        // Set before queueing so any later error report carries this request. A null url or
        // postParam throws before anything is queued.
        requestInfo = url.toString() + postParam.toString();
        // Adding request to request queue
        request.L(new e(45000, 0, 0));
        requestQueue.a(request);
    }

}
