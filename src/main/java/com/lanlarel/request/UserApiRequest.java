package com.lanlarel.request;

import android.content.Context;

/**
 * Sends a user of the distributor a new password ("SEND").
 */
public class UserApiRequest extends ApiRequest {

    private UserApiRequest(Context context) {
        super(context);
    }

    public static UserApiRequest getInstance(Context context) {
        return new UserApiRequest(context);
    }
}
