/*
 * Adds to ApiRequest's handling by storing the "data" rows of REQ and MYREQ replies in their own
 * AppUtils lists first. Every other status, SUCCESS included, goes only through
 * ApiRequest.onReply.
 */
package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.MyRequestsListBean;
import com.lanlarel.model.RequestsListBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Payment requests: the users' requests to the distributor ("REQ", rows in AppUtils.paymentRequestList), the
 * user's own ("MYREQ", rows in AppUtils.myRequestList), and a new request ("SUCCESS").
 */
public class PaymentRequestClient extends ApiRequest {

    private PaymentRequestClient(Context context) {
        super(context);
    }

    public static PaymentRequestClient getInstance(Context context) {
        return new PaymentRequestClient(context);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        // Read with getString, so a reply without "status" throws here, before any list changes,
        // and ends as ERROR in BaseRequest.
        String status = reply.getString("status");
        if (status.equals("REQ")) {
            // Gson maps the array to a bean array; wrapping that in a new ArrayList gives a
            // resizable list and replaces the old list object.
            AppUtils.paymentRequestList = new ArrayList<>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("data").toString(), RequestsListBean[].class)));
        } else if (status.equals("MYREQ")) {
            AppUtils.myRequestList = new ArrayList<>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("data").toString(), MyRequestsListBean[].class)));
        }
        // Runs after the lists are set, so the listener sees the new rows; ApiRequest reads
        // "status" again and passes it on.
        super.onReply(reply, listener);
    }
}
