/*
 * A DmrRequest that adds nothing of its own. getInstance builds a new one on every call, so
 * requests never share state.
 */
package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

/** The request for adding a beneficiary. */
public class AddBeneficiaryRequestManager extends DmrRequest {

    private AddBeneficiaryRequestManager(Context context) {
        super(context);
    }

    public static AddBeneficiaryRequestManager getInstance(Context context) {
        return new AddBeneficiaryRequestManager(context);
    }
}
