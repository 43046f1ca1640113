package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

/** The request for a transfer to a beneficiary, and the list of transfers. */
public class TransferRequestManager extends DmrRequest {

    private TransferRequestManager(Context context) {
        super(context);
    }

    public static TransferRequestManager getInstance(Context context) {
        return new TransferRequestManager(context);
    }
}
