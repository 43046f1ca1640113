/*
 * Binds each BankAccountBean in the list it is given to one inflated list_bank row, copying five
 * fields into five text views. The adapter keeps the caller's list object, so the caller must call
 * a notify method after changing that list.
 */
package com.lanlarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.model.BankAccountBean;

import java.util.List;

/**
 * The company's bank accounts: bank, account holder, account number, IFSC and branch.
 */
public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.BankViewHolder> {

    private final List<BankAccountBean> items;

    /**
     * The context argument is not kept; rows are inflated from the parent's context.
     */
    public BankAccountAdapter(Context context, List<BankAccountBean> items) {
        this.items = items;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        BankAccountBean item = items.get(position);
        holder.bank.setText(item.getBankname());
        holder.name.setText(item.getAccountname());
        holder.accountNumber.setText(item.getAccountnumber());
        holder.ifsc.setText(item.getIfsc());
        holder.branch.setText(item.getBranch());
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's live list on each call.
        return items.size();
    }

    /**
     * Looks up the five text views once when the row is created, so binding only has to set their
     * text.
     */
    static class BankViewHolder extends RecyclerView.ViewHolder {
        final TextView bank, name, accountNumber, ifsc, branch;

        BankViewHolder(View view) {
            super(view);
            bank = view.findViewById(R.id.bank);
            name = view.findViewById(R.id.name);
            accountNumber = view.findViewById(R.id.accountnumber);
            ifsc = view.findViewById(R.id.ifsc);
            branch = view.findViewById(R.id.branch);
        }
    }
}
