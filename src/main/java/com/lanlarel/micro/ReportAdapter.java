package com.lanlarel.micro;

import android.content.Context;

import com.lanlarel.adapter.TransactionAdapter2;

import java.util.List;

/**
 * The rows of the AEPS or mATM report, shown and filtered as the transaction search shows them; the screen also
 * hands on the date range and the report type, which these rows don't use.
 */
public class ReportAdapter extends TransactionAdapter2 {

    public ReportAdapter(Context context, List items, String fromDate, String toDate, String reportType) {
        super(context, items);
    }
}
