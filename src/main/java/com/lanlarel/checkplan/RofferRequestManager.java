package com.lanlarel.checkplan;

import android.content.Context;

/**
 * Asks for the R-offers of a mobile number and adds them to PlanUtils.planList; the listener gets "R".
 */
public class RofferRequestManager extends PlanRequestManager {

    private RofferRequestManager(Context context) {
        super(context, "R");
    }

    public static RofferRequestManager getInstance(Context context) {
        return new RofferRequestManager(context);
    }
}
