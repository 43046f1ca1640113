package com.lanlarel.adapter;

import android.content.Context;

import com.lanlarel.listener.ActionListener3;

import java.util.List;

/**
 * The rows of the DMR wallet's history, shown like the recharge history's.
 */
public class DmrTransactionAdapter extends TransactionAdapter {

    public DmrTransactionAdapter(Context context, List items, ActionListener3 listener, String startDate, String endDate,
                                 String number, String status) {
        super(context, items, listener, startDate, endDate, number, status);
    }
}
