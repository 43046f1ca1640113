package com.lanlarel.request;

import android.content.Context;

/**
 * Finds the distributor's users by login name: the same reply as the users list.
 */
public class UserSearchRequest extends UserListRequest {

    private UserSearchRequest(Context context) {
        super(context);
    }

    public static UserSearchRequest getInstance(Context context) {
        return new UserSearchRequest(context);
    }
}
