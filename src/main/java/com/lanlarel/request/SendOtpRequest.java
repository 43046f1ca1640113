package com.lanlarel.request;

import android.content.Context;

/**
 * Asks the server how a username signs in: "1" by an OTP, anything else by password.
 */
public class SendOtpRequest extends ApiRequest {

    private SendOtpRequest(Context context) {
        super(context);
    }

    public static SendOtpRequest getInstance(Context context) {
        return new SendOtpRequest(context);
    }
}
