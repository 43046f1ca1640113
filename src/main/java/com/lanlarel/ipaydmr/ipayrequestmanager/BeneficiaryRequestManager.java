package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

/** The request for a bank's branch details: its IFSC. */
public class BeneficiaryRequestManager extends DmrRequest {

    private BeneficiaryRequestManager(Context context) {
        super(context);
    }

    public static BeneficiaryRequestManager getInstance(Context context) {
        return new BeneficiaryRequestManager(context);
    }
}
