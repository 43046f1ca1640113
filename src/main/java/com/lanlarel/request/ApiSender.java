package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the signed-in user's profile and the home screen's lists.
 */
public class ApiSender extends ApiRequest {

    private ApiSender(Context context) {
        super(context);
    }

    public static ApiSender getInstance(Context context) {
        return new ApiSender(context);
    }
}
