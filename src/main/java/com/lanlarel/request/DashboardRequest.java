package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the dashboard: notice, banners and the last ten transactions.
 */
public class DashboardRequest extends ApiRequest {

    private DashboardRequest(Context context) {
        super(context);
    }

    public static DashboardRequest getInstance(Context context) {
        return new DashboardRequest(context);
    }
}
