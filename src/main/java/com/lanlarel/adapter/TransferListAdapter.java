/*
 * Shows fund movements in a RecyclerView, one row per FundBean, and narrows them by a text query.
 * The constructor keeps the caller's list as the live rows and copies its entries into allItems.
 * filter rebuilds the live list from that copy, and onBindViewHolder reads positions from the live
 * list.
 */
package com.lanlarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.model.FundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the fund transfer and fund receive reports (one wallet, one date range): the other user, the amount,
 * credit or debit, the balance after it and the time. filter keeps the rows whose user, name or amount holds
 * the query.
 */
public class TransferListAdapter extends RecyclerView.Adapter<TransferListAdapter.FundViewHolder> {

    /**
     * This is the same list object the caller passed in, not a copy. filter clears and refills it,
     * so the caller's list changes with each query.
     */
    private final List<FundBean> items;
    private final List<FundBean> allItems = new ArrayList<>();
    private final Context context;

    public TransferListAdapter(Context context, List<FundBean> items, ActionListener3 listener, String fromDate, String toDate, String mode) {
        this.context = context;
        this.items = items;
        // The snapshot is taken once, here, and every filter call searches it. Rows added to items
        // after construction are dropped at the next filter.
        allItems.addAll(items);
    }

    @Override
    public FundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fund, parent, false));
    }

    @Override
    public void onBindViewHolder(FundViewHolder holder, int position) {
        FundBean item = items.get(position);
        holder.username.setText(item.getUsername());
        holder.name.setText(item.getName());
        holder.amount.setText(context.getString(R.string.ruppe_sign) + " " + item.getAmount());
        holder.type.setText(item.getType());
        holder.balance.setText(context.getString(R.string.ruppe_sign) + " " + item.getBalance());
        holder.time.setText(item.getTimestamp());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void filter(String query) {
        items.clear();
        for (FundBean item : allItems) {
            // An empty query keeps every row. Username and name are lowercased before contains,
            // but the query is not, and the amount is matched as stored. For example, with a row
            // of user "ravi" and amount "500", filter("50") keeps the row through the amount,
            // while filter("RAVI") matches neither the username nor "500".
            if (query.isEmpty() || item.getUsername().toLowerCase().contains(query)
                    || item.getName().toLowerCase().contains(query) || item.getAmount().contains(query)) {
                items.add(item);
            }
        }
        // The whole list has been rebuilt, so a full refresh is signalled instead of per-row
        // changes.
        notifyDataSetChanged();
    }

    static class FundViewHolder extends RecyclerView.ViewHolder {
        final TextView username, name, amount, type, balance, time;

        FundViewHolder(View view) {
            super(view);
            username = view.findViewById(R.id.username);
            name = view.findViewById(R.id.name);
            amount = view.findViewById(R.id.amt);
            type = view.findViewById(R.id.type);
            balance = view.findViewById(R.id.balance);
            time = view.findViewById(R.id.time);
        }
    }
}
