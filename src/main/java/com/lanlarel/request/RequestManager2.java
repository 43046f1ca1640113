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
 * Fund transfer report ("FUND", rows into AppUtils.fundTransferList) and the deletion of an own payment
 * request ("SUCCESS"); other status words ("FAILED", "ELSE") come with the server's message.
 */
public class RequestManager2 extends ApiRequest {

    private RequestManager2(Context context) {
        super(context);
    }

    public static RequestManager2 getInstance(Context context) {
        return new RequestManager2(context);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        if (reply.getString("status").equals("FUND")) {
            AppUtils.fundTransferList = new ArrayList<>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("data").toString(), FundBean[].class)));
        }
        super.onReply(reply, listener);
    }
}
