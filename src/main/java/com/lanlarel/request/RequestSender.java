/*
 * Each getInstance call builds a fresh request; onReply stores the rows only for a "DOWN" status
 * and then passes every reply, whatever its status, on to ApiRequest's handling.
 */
package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.TransactionBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The downline users' transactions: "DOWN" with the rows in AppUtils.DOWNLINE_TRANS.
 */
public class RequestSender extends ApiRequest {

    private RequestSender(Context context) {
        super(context);
    }

    public static RequestSender getInstance(Context context) {
        return new RequestSender(context);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        // Any other status leaves DOWNLINE_TRANS holding the previous rows; a reply without status
        // throws JSONException before super.onReply runs.
        if (reply.getString("status").equals("DOWN")) {
            AppUtils.DOWNLINE_TRANS = new ArrayList<>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("data").toString(), TransactionBean[].class)));
        }
        super.onReply(reply, listener);
    }
}
