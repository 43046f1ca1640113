/*
 * Adds no behaviour to DmrRequest; getInstance is the sole factory and creates a new instance each
 * time it is called.
 */
package com.lanlarel.ekodmr.ekorequestmanager;

import android.content.Context;

import com.lanlarel.ipaydmr.ipayrequestmanager.DmrRequest;

/** The Eko request for the transfers made. */
public class TransactionRequestManager extends DmrRequest {

    private TransactionRequestManager(Context context) {
        super(context);
    }

    public static TransactionRequestManager getInstance(Context context) {
        return new TransactionRequestManager(context);
    }
}
