/*
 * Only onReply differs from ApiRequest; any status word other than FUND goes straight to the
 * shared session, list and listener handling.
 */
package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.FundBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fund receive report: "FUND" with its rows in AppUtils.fundList, or "ELSE" with the server's message.
 */
public class ApiRequestManager extends ApiRequest {

    private ApiRequestManager(Context context) {
        super(context);
    }

    public static ApiRequestManager getInstance(Context context) {
        return new ApiRequestManager(context);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        // getString throws when "status" is missing, and getJSONArray throws when a FUND reply has
        // no "data"; either way BaseRequest reports ERROR.
        if (reply.getString("status").equals("FUND")) {
            AppUtils.fundList = new ArrayList<>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("data").toString(), FundBean[].class)));
        }
        // Runs after fundList is set, so the listener's FUND callback can already read the rows.
        super.onReply(reply, listener);
    }
}
