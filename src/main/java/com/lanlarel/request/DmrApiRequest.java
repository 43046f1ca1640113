package com.lanlarel.request;

import android.content.Context;

import com.lanlarel.model.TransactionBean;
import com.lanlarel.utils.AppUtils;

import java.util.List;

/**
 * Asks for the DMR wallet's history of a date range: the rows go to AppUtils.dmrHistoryList and the listener hears "DMRHISTORY".
 */
public class DmrApiRequest extends RowsRequest<TransactionBean> {

    private static DmrApiRequest instance;

    private DmrApiRequest(Context context) {
        super(context, "DMRHISTORY", TransactionBean.class);
    }

    public static synchronized DmrApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DmrApiRequest(context);
        }
        return instance;
    }

    @Override
    protected void store(List<TransactionBean> rows) {
        AppUtils.dmrHistoryList = rows;
    }
}
