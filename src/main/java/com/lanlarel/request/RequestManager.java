/*
 * One reply handler serves two queries, told apart by the reply's status word; the matching list
 * is replaced before the reply goes on to ApiRequest's handling, so anything run from there
 * already sees the new rows.
 */
package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.BankAccountBean;
import com.lanlarel.model.DownLineUserBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The distributor's users for the downline report's choice ("DOWNUSER", into AppUtils.DOWNLINE_USERS) and the
 * company's bank accounts ("BANK", into AppUtils.bankDetailsList).
 */
public class RequestManager extends ApiRequest {

    private RequestManager(Context context) {
        super(context);
    }

    public static RequestManager getInstance(Context context) {
        return new RequestManager(context);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        // getString throws JSONException when status is absent, so such a reply never reaches
        // super.onReply.
        String status = reply.getString("status");
        if (status.equals("DOWNUSER")) {
            // The parsed array is wrapped in a fresh ArrayList; any status other than these two
            // words leaves both lists as they were.
            AppUtils.DOWNLINE_USERS = new ArrayList<>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("data").toString(), DownLineUserBean[].class)));
        } else if (status.equals("BANK")) {
            AppUtils.bankDetailsList = new ArrayList<>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("data").toString(), BankAccountBean[].class)));
        }
        super.onReply(reply, listener);
    }
}
