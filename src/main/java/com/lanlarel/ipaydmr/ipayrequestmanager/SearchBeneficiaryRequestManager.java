package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

/** The request for the banks an account number may belong to. */
public class SearchBeneficiaryRequestManager extends DmrRequest {

    private SearchBeneficiaryRequestManager(Context context) {
        super(context);
    }

    public static SearchBeneficiaryRequestManager getInstance(Context context) {
        return new SearchBeneficiaryRequestManager(context);
    }
}
