package com.lanlarel.ekodmr.ekorequestmanager;

import android.content.Context;

import com.lanlarel.ipaydmr.ipayrequestmanager.DmrRequest;

/** The Eko request for a bank's details: whether its IFSC is needed and whether accounts can be checked. */
public class EkoRequestManager extends DmrRequest {

    private EkoRequestManager(Context context) {
        super(context);
    }

    public static EkoRequestManager getInstance(Context context) {
        return new EkoRequestManager(context);
    }
}
