package com.lanlarel.adapter;

import android.content.Context;

import com.lanlarel.listener.ActionListener3;

import java.util.List;

/**
 * The downline users' transactions, shown and filtered as the transaction search shows its rows. The screen also
 * hands on itself, the date range and the chosen user; these rows don't use them.
 */
public class DownLineUserAdapter extends TransactionAdapter2 {

    public DownLineUserAdapter(Context context, List items, ActionListener3 listener, String startDate, String endDate,
                               String userId) {
        super(context, items);
    }
}
