package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the signed-in user's details into the session.
 */
public class UserRequest extends ApiRequest {

    private UserRequest(Context context) {
        super(context);
    }

    public static UserRequest getInstance(Context context) {
        return new UserRequest(context);
    }
}
