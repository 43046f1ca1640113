package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

/** The request for remitter lookup (and its re-fetch): the remitter's values, registration fields and beneficiaries. */
public class RemitterDetailsRequestManager extends DmrRequest {

    private RemitterDetailsRequestManager(Context context) {
        super(context);
    }

    public static RemitterDetailsRequestManager getInstance(Context context) {
        return new RemitterDetailsRequestManager(context);
    }
}
