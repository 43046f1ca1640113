package com.lanlarel.request;

import android.content.Context;

import com.lanlarel.model.TransactionBean;
import com.lanlarel.utils.AppUtils;

import java.util.List;

/**
 * Asks for the recharge history of a date range: the rows go to AppUtils.rechargeHistoryList and the listener hears "HISTORY".
 */
public class RechargeHistoryRequest extends RowsRequest<TransactionBean> {

    private static RechargeHistoryRequest instance;

    private RechargeHistoryRequest(Context context) {
        super(context, "HISTORY", TransactionBean.class);
    }

    public static synchronized RechargeHistoryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeHistoryRequest(context);
        }
        return instance;
    }

    @Override
    protected void store(List<TransactionBean> rows) {
        AppUtils.rechargeHistoryList = rows;
    }
}
