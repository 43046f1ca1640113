package com.lanlarel.request;

import android.content.Context;

/**
 * Rejects a user's payment request with a reason ("REJECT").
 */
public class RejectPaymentRequest extends ApiRequest {

    private RejectPaymentRequest(Context context) {
        super(context);
    }

    public static RejectPaymentRequest getInstance(Context context) {
        return new RejectPaymentRequest(context);
    }
}
