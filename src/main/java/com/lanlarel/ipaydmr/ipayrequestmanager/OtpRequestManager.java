/*
 * A DmrRequest that adds nothing of its own. getInstance returns a new instance per call, so
 * nothing is shared.
 */
package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

/** The request for remitter OTP confirmation. */
public class OtpRequestManager extends DmrRequest {

    private OtpRequestManager(Context context) {
        super(context);
    }

    public static OtpRequestManager getInstance(Context context) {
        return new OtpRequestManager(context);
    }
}
