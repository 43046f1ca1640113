/*
 * Each getInstance call builds a new instance, and replies are handled by ApiRequest.onReply
 * unchanged.
 */
package com.lanlarel.request;

import android.content.Context;

/**
 * Changes the signed-in user's password.
 */
public class ApiClient extends ApiRequest {

    private ApiClient(Context context) {
        super(context);
    }

    public static ApiClient getInstance(Context context) {
        return new ApiClient(context);
    }
}
