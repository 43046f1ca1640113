/*
 * Each getInstance call builds a new request, and with no onReply override here the reply is
 * handled by ApiRequest.
 */
package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the user's account status.
 */
public class StatusRequest extends ApiRequest {

    private StatusRequest(Context context) {
        super(context);
    }

    public static StatusRequest getInstance(Context context) {
        return new StatusRequest(context);
    }
}
