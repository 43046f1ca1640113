/*
 * Shows login history beans in two-line rows and filters them in place. The displayed list is the
 * caller's own list object, and a copy taken at construction is the source that every filter call
 * rebuilds from.
 */
package com.lanlarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.model.LoginHistoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's sign-ins, a row each (the device; its address and the time), filtered by a text on the list that
 * the screen hands in.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    private final List<LoginHistoryBean> items;
    /**
     * A snapshot taken at construction. Later changes to the caller's list don't reach it, so
     * filtering only ever offers these rows.
     */
    private final List<LoginHistoryBean> allItems;

    public HistoryAdapter(Context context, List items) {
        this.items = items;
        this.allItems = new ArrayList<>(items);
    }

    /**
     * Matches the text against device and address joined by a space and lowercased, while the text
     * itself is compared as given. For example, "phone" matches a device "Phone", but "Phone"
     * matches nothing. An empty text matches every row and restores the full list.
     */
    public void filter(String text) {
        // This list is the caller's list object, so clearing it also empties the caller's list.
        items.clear();
        for (LoginHistoryBean bean : allItems) {
            if ((bean.getDevice() + " " + bean.getIp()).toLowerCase(Locale.getDefault()).contains(text)) {
                items.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LoginHistoryBean bean = items.get(position);
        holder.device.setText(bean.getDevice());
        // The second line holds the address and the time, separated by two spaces.
        holder.detail.setText(bean.getIp() + "  " + bean.getTimestamp());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView device;
        final TextView detail;

        Holder(View view) {
            super(view);
            device = view.findViewById(android.R.id.text1);
            detail = view.findViewById(android.R.id.text2);
        }
    }
}
