package com.lanlarel.request;

import android.content.Context;

/**
 * Adds to or reverses a user's wallet balance from the distributor's ("CRDR").
 */
public class CreditDebitRequest extends ApiRequest {

    private CreditDebitRequest(Context context) {
        super(context);
    }

    public static CreditDebitRequest getInstance(Context context) {
        return new CreditDebitRequest(context);
    }
}
