/*
 * Each getInstance call builds a new request, and with no onReply override here the reply is
 * handled by ApiRequest.
 */
package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the user's report summary.
 */
public class ReportRequest extends ApiRequest {

    private ReportRequest(Context context) {
        super(context);
    }

    public static ReportRequest getInstance(Context context) {
        return new ReportRequest(context);
    }
}
