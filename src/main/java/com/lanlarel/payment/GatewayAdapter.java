package com.lanlarel.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists PaymentGateway rows. A row gets the check mark and selectedLabel when its type equals its
 * own selectedType.
 */
public class GatewayAdapter  extends RecyclerView.Adapter {
    public static final String TAG = "b";
    public final Context context;
    public List<PaymentGateway> items, filteredItems;
    public String selectedLabel;
    public LayoutInflater inflater;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage, checkImage;
        public TextView titleText, descriptionText, balanceText;

        public ViewHolder(View view) {
            super(view);
            logoImage = (ImageView) view.findViewById(R.id.upi_img);
            titleText = (TextView) view.findViewById(R.id.text);
            descriptionText = (TextView) view.findViewById(R.id.text_desc);
            checkImage = (ImageView) view.findViewById(R.id.upi_check);
            balanceText = (TextView) view.findViewById(R.id.upi_balance);
        }
    }

    /**
     * items is kept by reference, so updateItems changes the caller's list. filteredItems is a
     * separate copy taken once, here.
     */
    public GatewayAdapter(Context context, List<PaymentGateway> items, String selectedLabel) {
        this.context = context;
        this.items = items;
        this.selectedLabel = selectedLabel;

        this.filteredItems = new ArrayList<PaymentGateway>();
        this.filteredItems.addAll(this.items);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the contents in place and redraws every row. An empty list leaves the adapter
     * empty.
     */
    public void updateItems(final List<PaymentGateway> items) {

        try {
            this.items.clear();
            if (items.size() > 0) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public GatewayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gateway_adapter, parent, false);
        return new GatewayAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder0, int position) {
        try{
            GatewayAdapter.ViewHolder viewHolder = (GatewayAdapter.ViewHolder) viewHolder0;
            if(items.size() > 0) {
                viewHolder.logoImage.setImageResource(items.get(position).getIconRes());
                viewHolder.titleText.setText(items.get(position).getTitle());
                // An empty description hides the field instead of showing a blank line.
                if(items.get(position).getDescription().length() > 0) {
                    viewHolder.descriptionText.setText(items.get(position).getDescription());
                    viewHolder.descriptionText.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.descriptionText.setVisibility(View.GONE);
                }

                // INVISIBLE, unlike GONE, keeps the check's space so unselected rows stay aligned.
                // The label is cleared so a recycled row does not keep it.
                if(items.get(position).getType() == items.get(position).getSelectedType()){
                    viewHolder.checkImage.setVisibility(View.VISIBLE);
                    viewHolder.balanceText.setText(selectedLabel);
                }else{
                    viewHolder.checkImage.setVisibility(View.INVISIBLE);
                    viewHolder.balanceText.setText("");
                }
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
