package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;
import com.lanlarel.request.BaseRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * The penny-drop check of a beneficiary's account: the listener gets the reply's status word and message, and its
 * "data", the check's transaction, whose field1 is the account holder's name.
 */
public class SubmitBeneficiaryRequestManager extends BaseRequest {

    private ActionListener2 actionListener;

    private SubmitBeneficiaryRequestManager(Context context) {
        super(context);
    }

    public static SubmitBeneficiaryRequestManager getInstance(Context context) {
        return new SubmitBeneficiaryRequestManager(context);
    }

    public void send(ActionListener2 listener, String url, Map<String, String> params) {
        actionListener = listener;
        post(url, params, (code, message) -> listener.onRechargeResult(code, message, null));
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) {
        JSONObject data = reply.optJSONObject("data");
        actionListener.onRechargeResult(reply.optString("status"), reply.optString("message"),
                data == null ? null : new Gson().fromJson(data.toString(), RechargeBean.class));
    }
}
