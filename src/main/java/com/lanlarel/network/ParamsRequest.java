/*
 * Volley string request sent as a POST. Its form body comes from the map given at construction, it
 * adds no headers, and its priority is HIGH unless the public field is changed before the request
 * is queued.
 */
package com.lanlarel.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ParamsRequest extends StringRequest {
    public Map params;
    public Request.Priority priority = Request.Priority.HIGH;

    public ParamsRequest(String url, Map params, Response.Listener
            responseListener, Response.ErrorListener errorListener) {
        // method 1 = POST
        super(1, url, responseListener, errorListener);
        this.params = params;
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        return headers;
    }

    @Override
    public Map getParams() {
        // Volley builds the form-encoded body from this map.
        return params;
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }

}
