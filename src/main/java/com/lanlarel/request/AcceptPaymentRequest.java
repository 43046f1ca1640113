/*
 * A new subclass instance comes from each getInstance call, and its replies go through
 * ApiRequest.onReply unchanged.
 */
package com.lanlarel.request;

import android.content.Context;

/**
 * Marks a user's payment request accepted ("ACCEPT").
 */
public class AcceptPaymentRequest extends ApiRequest {

    private AcceptPaymentRequest(Context context) {
        super(context);
    }

    public static AcceptPaymentRequest getInstance(Context context) {
        return new AcceptPaymentRequest(context);
    }
}
