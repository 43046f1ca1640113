/*
 * On a "USER" reply the rows are parsed into a new list before ApiRequest's handling runs; the
 * constructor is protected so that UserSearchRequest reuses this same reply handling.
 */
package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.UserListBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the distributor's users of one type: "USER" with the rows in AppUtils.userList.
 */
public class UserListRequest extends ApiRequest {

    protected UserListRequest(Context context) {
        super(context);
    }

    public static UserListRequest getInstance(Context context) {
        return new UserListRequest(context);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        // Other statuses leave userList as it was; a reply without status throws JSONException
        // before reaching super.onReply.
        if (reply.getString("status").equals("USER")) {
            AppUtils.userList = new ArrayList<>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("data").toString(), UserListBean[].class)));
        }
        super.onReply(reply, listener);
    }
}
