/*
 * Lazily created singleton that owns a single Volley request queue. The queue is backed by a disk
 * cache in the app's cache directory and a network stack based on HttpURLConnection. The context
 * passed on the first getInstance call is the one used to locate that cache.
 */
package com.lanlarel.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class RequestManager {
    public static RequestManager instance = null;
    public RequestQueue requestQueue;
    public static Context context;

    public RequestManager(Context context) {
        // The context is stored in a static field, which is what getRequestQueue reads to find the
        // cache directory.
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context aContext) {
        if (instance == null) {
            instance = new RequestManager(aContext);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built only once; later calls return the same started queue.
        if (requestQueue == null) {
            // 10 MB disk cache
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 10485760);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(cache, network);
            // A queue must be started before its dispatchers pick up any request.
            requestQueue.start();
        }
        return requestQueue;
    }
}
