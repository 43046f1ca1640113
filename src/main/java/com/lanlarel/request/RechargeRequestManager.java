package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.AddInfo;
import com.lanlarel.model.AmtInfo;
import com.lanlarel.model.ViewBillBean;
import com.lanlarel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Fetches a customer's bill from the biller. The bill, its additional information and its amount options go to
 * AppUtils; the listener gets ("BILL", "true") for a bill, ("BILL", "false") when the biller has none (the reason
 * is the bill's status message), or ("ERROR", message).
 */
public class RechargeRequestManager extends BaseRequest {

    private RechargeRequestManager(Context context) {
        super(context);
    }

    public static RechargeRequestManager getInstance(Context context) {
        return new RechargeRequestManager(context);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        if (!reply.has("bill")) {
            listener.onResponse("ERROR", reply.optString("message"));
            return;
        }
        Gson gson = new Gson();
        AppUtils.viewBillList = gson.fromJson(reply.getJSONArray("bill").toString(), new TypeToken<List<ViewBillBean>>() { }.getType());
        AppUtils.addInfoList = gson.fromJson(reply.getJSONArray("addinfo").toString(), new TypeToken<List<AddInfo>>() { }.getType());
        AppUtils.amtInfoList = gson.fromJson(reply.getJSONArray("amtinfo").toString(), new TypeToken<List<AmtInfo>>() { }.getType());
        listener.onResponse("BILL", String.valueOf(reply.optString("status").equals("SUCCESS")));
    }
}
