package com.lanlarel.request;

import android.content.Context;

/**
 * Fetches the signed-in user's profile into the session.
 */
public class ProfileRequest extends ApiRequest {

    private ProfileRequest(Context context) {
        super(context);
    }

    public static ProfileRequest getInstance(Context context) {
        return new ProfileRequest(context);
    }
}
