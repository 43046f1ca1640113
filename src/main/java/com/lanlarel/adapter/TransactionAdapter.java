package com.lanlarel.adapter;

import android.content.Context;

import com.lanlarel.listener.ActionListener3;

import java.util.List;

/**
 * The rows of the recharge history, shown and filtered as the transaction search shows them. The screen also
 * hands on itself and its filter values, as it does to every history adapter; these rows don't use them.
 */
public class TransactionAdapter extends TransactionAdapter2 {

    public TransactionAdapter(Context context, List items, ActionListener3 listener, String startDate, String endDate,
                              String number, String status) {
        super(context, items);
    }
}
