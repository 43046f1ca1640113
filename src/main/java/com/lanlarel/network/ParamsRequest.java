package com.lanlarel.network;

import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.toolbox.l;

import java.util.HashMap;
import java.util.Map;

/**
 * Always sent as POST. The params map is kept by reference and returned as is, and o() returns a
 * new empty map.
 */
public class ParamsRequest extends l {
    public Map params;
    public m.c priority = m.c.HIGH;

    public ParamsRequest(String url, Map params, o.b
            responseListener, o.a errorListener) {
        // method 1 = POST
        super(1, url, responseListener, errorListener);
        this.params = params;
    }

    @Override
    public Map o() {
        Map headers = new HashMap();
        return headers;
    }

    @Override
    public Map q() {
        return params;
    }

    @Override
    public m.c v() {
        return priority;
    }

}
