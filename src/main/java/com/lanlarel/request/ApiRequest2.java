package com.lanlarel.request;

import android.content.Context;

/** Refreshes the session's values (balances, the remitter's state) from the server. */
public class ApiRequest2 extends ApiRequest {

    private ApiRequest2(Context context) {
        super(context);
    }

    public static ApiRequest2 getInstance(Context context) {
        return new ApiRequest2(context);
    }
}
