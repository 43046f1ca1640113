package com.lanlarel.request;

import android.content.Context;

/**
 * Tells the server that the user has seen the notifications the home screen showed.
 */
public class NotificationSyncRequest extends ApiRequest {

    private NotificationSyncRequest(Context context) {
        super(context);
    }

    public static NotificationSyncRequest getInstance(Context context) {
        return new NotificationSyncRequest(context);
    }
}
