/*
 * Wraps DmrRequest for this one call; the constructor is private, so getInstance is the only way
 * to get one, and it returns a new object on every call.
 */
package com.lanlarel.ekodmr.ekorequestmanager;

import android.content.Context;

import com.lanlarel.ipaydmr.ipayrequestmanager.DmrRequest;

/** The Eko request for registering a customer (sender). */
public class CustomerRequestManager extends DmrRequest {

    private CustomerRequestManager(Context context) {
        super(context);
    }

    public static CustomerRequestManager getInstance(Context context) {
        return new CustomerRequestManager(context);
    }
}
