package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener2;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RechargeBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a recharge or bill payment, with the session's transaction PIN (or gateway order id). The wallet's new
 * balance goes to the session; the listener gets "RECHARGE" with what the server did, or "ERROR" and its message.
 */
public class BillRequestManager extends BaseRequest {

    private BillRequestManager(Context context) {
        super(context);
    }

    public static BillRequestManager getInstance(Context context) {
        return new BillRequestManager(context);
    }

    public void send(final ActionListener2 listener, String url, Map<String, String> params) {
        params.put(AppConfig.keyPin, new AppSession(context).getTransactionPin());
        post(url, params, (code, body) -> {
            if (code.equals("RECHARGE")) {
                RechargeBean bean = new Gson().fromJson(body, RechargeBean.class);
                listener.onRechargeResult(code, bean.getRemark(), bean);
            } else {
                listener.onRechargeResult(code, body, null);
            }
        });
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        if (reply.has("balance")) {
            new AppSession(context).putValue("DMR".equals(reply.optString("wallet")) ? AppSession.DMR_BALANCE : AppSession.MAIN_BALANCE,
                    reply.getString("balance"));
            listener.onResponse("RECHARGE", reply.toString());
        } else {
            listener.onResponse("ERROR", reply.optString("message"));
        }
    }
}
