package com.lanlarel.request;

import android.content.Context;

/**
 * Registers a new user, or signs a registered one in, with the OTP the server sent.
 */
public class RegisterRequest extends ApiRequest {

    private RegisterRequest(Context context) {
        super(context);
    }

    public static RegisterRequest getInstance(Context context) {
        return new RegisterRequest(context);
    }
}
