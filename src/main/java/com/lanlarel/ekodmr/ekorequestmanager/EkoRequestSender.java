/*
 * Exposes DmrRequest through a private constructor and getInstance, which builds a fresh instance
 * on each call rather than sharing one.
 */
package com.lanlarel.ekodmr.ekorequestmanager;

import android.content.Context;

import com.lanlarel.ipaydmr.ipayrequestmanager.DmrRequest;

/** The Eko request for adding a beneficiary. */
public class EkoRequestSender extends DmrRequest {

    private EkoRequestSender(Context context) {
        super(context);
    }

    public static EkoRequestSender getInstance(Context context) {
        return new EkoRequestSender(context);
    }
}
