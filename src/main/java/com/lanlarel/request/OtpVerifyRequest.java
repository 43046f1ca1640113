package com.lanlarel.request;

import android.content.Context;

/**
 * Confirms a new device with the OTP the server sent after a password login.
 */
public class OtpVerifyRequest extends ApiRequest {

    private OtpVerifyRequest(Context context) {
        super(context);
    }

    public static OtpVerifyRequest getInstance(Context context) {
        return new OtpVerifyRequest(context);
    }
}
