package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

/** The request for remitter registration; the OTP is sent to the remitter. */
public class SenderRegisterRequestManager extends DmrRequest {

    private SenderRegisterRequestManager(Context context) {
        super(context);
    }

    public static SenderRegisterRequestManager getInstance(Context context) {
        return new SenderRegisterRequestManager(context);
    }
}
