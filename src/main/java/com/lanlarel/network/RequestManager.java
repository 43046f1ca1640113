package com.lanlarel.network;

import android.content.Context;

import com.android.volley.n;
import com.android.volley.toolbox.h;

/**
 * Process-wide singleton. Only the first Context passed to getInstance is kept in the static
 * field, and later contexts are ignored.
 */
public class RequestManager {
    public static RequestManager instance = null;
    public n requestQueue;
    public static Context context;

    public RequestManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context aContext) {
        if (instance == null) {
            instance = new RequestManager(aContext);
        }
        return instance;
    }

    public n getRequestQueue() {
        // Built only once. 10485760 bytes is 10 × 1024 × 1024, and the cache sits under the first
        // context's cache directory.
        if (requestQueue == null) {
            // 10 MB disk cache
            com.android.volley.toolbox.d cache = new com.android.volley.toolbox.d(context.getCacheDir(), 10485760);
            com.android.volley.toolbox.b network = new com.android.volley.toolbox.b(new h());
            requestQueue = new n(cache, network);
            requestQueue.g();
        }
        return requestQueue;
    }
}
