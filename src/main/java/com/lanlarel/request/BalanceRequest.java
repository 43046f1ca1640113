package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the user's wallet balances into the session.
 */
public class BalanceRequest extends ApiRequest {

    private BalanceRequest(Context context) {
        super(context);
    }

    public static BalanceRequest getInstance(Context context) {
        return new BalanceRequest(context);
    }
}
