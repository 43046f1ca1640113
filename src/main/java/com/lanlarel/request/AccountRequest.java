package com.lanlarel.request;

import android.content.Context;

/**
 * Signs the user out of this device or all devices, or deletes the account.
 */
public class AccountRequest extends ApiRequest {

    private AccountRequest(Context context) {
        super(context);
    }

    public static AccountRequest getInstance(Context context) {
        return new AccountRequest(context);
    }
}
