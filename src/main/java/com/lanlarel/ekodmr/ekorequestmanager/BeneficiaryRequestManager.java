package com.lanlarel.ekodmr.ekorequestmanager;

import android.content.Context;

import com.lanlarel.ipaydmr.ipayrequestmanager.DmrRequest;

/** The Eko request for the customer's beneficiaries (and the banks to add one at). */
public class BeneficiaryRequestManager extends DmrRequest {

    private BeneficiaryRequestManager(Context context) {
        super(context);
    }

    public static BeneficiaryRequestManager getInstance(Context context) {
        return new BeneficiaryRequestManager(context);
    }
}
