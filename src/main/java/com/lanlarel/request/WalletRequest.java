package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the user's wallet balances into the session.
 */
public class WalletRequest extends ApiRequest {

    private WalletRequest(Context context) {
        super(context);
    }

    public static WalletRequest getInstance(Context context) {
        return new WalletRequest(context);
    }
}
