package com.lanlarel.ekodmr.ekorequestmanager;

import android.content.Context;

import com.lanlarel.ipaydmr.ipayrequestmanager.DmrRequest;

/** The Eko request for confirming a new customer with the OTP. */
public class CustomerOtpRequestManager extends DmrRequest {

    private CustomerOtpRequestManager(Context context) {
        super(context);
    }

    public static CustomerOtpRequestManager getInstance(Context context) {
        return new CustomerOtpRequestManager(context);
    }
}
