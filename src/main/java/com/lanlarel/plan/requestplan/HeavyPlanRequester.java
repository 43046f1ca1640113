package com.lanlarel.plan.requestplan;

import android.content.Context;

/**
 * Asks the operator for a heavy refresh of a DTH number; the listener gets "DTHH" with {tel, operator, status,
 * records}, or the status word and message.
 */
public class HeavyPlanRequester extends CustomerInfoRequester {

    private HeavyPlanRequester(Context context) {
        super(context, "DTHH");
    }

    public static HeavyPlanRequester getInstance(Context context) {
        return new HeavyPlanRequester(context);
    }
}
