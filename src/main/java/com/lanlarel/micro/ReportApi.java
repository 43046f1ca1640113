package com.lanlarel.micro;

import android.content.Context;

import com.lanlarel.model.TransactionBean;
import com.lanlarel.request.RowsRequest;
import com.lanlarel.utils.AppUtils;

import java.util.List;

/**
 * Asks for the AEPS or mATM report of a date range: the rows go to AppUtils.REPORT_LIST and the listener hears "A101".
 */
public class ReportApi extends RowsRequest<TransactionBean> {

    private static ReportApi instance;

    private ReportApi(Context context) {
        super(context, "A101", TransactionBean.class);
    }

    public static synchronized ReportApi getInstance(Context context) {
        if (instance == null) {
            instance = new ReportApi(context);
        }
        return instance;
    }

    @Override
    protected void store(List<TransactionBean> rows) {
        AppUtils.REPORT_LIST = rows;
    }
}
