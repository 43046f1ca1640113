package com.lanlarel.request;

import android.content.Context;

/**
 * Asks the server to send a login OTP to the number; the reply tells whether the number is registered.
 */
public class LoginOtpRequest extends ApiRequest {

    private LoginOtpRequest(Context context) {
        super(context);
    }

    public static LoginOtpRequest getInstance(Context context) {
        return new LoginOtpRequest(context);
    }
}
