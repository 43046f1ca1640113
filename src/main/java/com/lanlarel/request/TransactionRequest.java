/*
 * RowsRequest parses the reply's rows as TransactionBean and calls store with them; the one shared
 * instance is built lazily under the class lock.
 */
package com.lanlarel.request;

import android.content.Context;

import com.lanlarel.model.TransactionBean;
import com.lanlarel.utils.AppUtils;

import java.util.List;

/**
 * Searches the transactions by number: the rows go to AppUtils.transactionList and the listener hears "TRANS".
 */
public class TransactionRequest extends RowsRequest<TransactionBean> {

    private static TransactionRequest instance;

    private TransactionRequest(Context context) {
        super(context, "TRANS", TransactionBean.class);
    }

    public static synchronized TransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionRequest(context);
        }
        return instance;
    }

    @Override
    protected void store(List<TransactionBean> rows) {
        // The parsed list replaces the previous one outright, so a reference taken to an older
        // list keeps the older rows.
        AppUtils.transactionList = rows;
    }
}
