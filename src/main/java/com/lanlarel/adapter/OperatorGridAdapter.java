/*
 * Fills a grid with one cell per ClickOperatorBean, showing the provider icon loaded by Picasso
 * and the provider name, and can narrow the cells by a search string. allOperators is a copy of
 * the list taken at construction. filter rebuilds the caller's operators list from that copy, and
 * getCount and getView then read the filtered list. Cells are recycled through an
 * OperatorViewHolder kept in the view tag.
 */
package com.lanlarel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.model.ClickOperatorBean;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Provide Operator list as Grid Adapter
 *
 */

public class OperatorGridAdapter extends com.nhaarman.listviewanimations.ArrayAdapter {
    public static final String tag = "n";
    public final Context context;
    public List operators;
    public LayoutInflater inflater;
    public String heading;
    /**
     * A snapshot of every operator at construction. filter always searches this copy, so clearing
     * operators never loses items, but items added to the list later are not included.
     */
    public List allOperators;

    public OperatorGridAdapter(Context context, List operators, String heading) {

        this.context = context;
        this.operators = operators;
        this.heading = heading;
        allOperators = new ArrayList();
        allOperators.addAll(this.operators);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Does a case-insensitive substring match on provider name, using the default locale. For
     * example, "AIR" becomes "air", and a provider named "Airtel" is kept because "airtel"
     * contains it. An empty query restores the full list. A null query throws before the list is
     * cleared, so the grid is left unchanged.
     */
    public void filter(String text) {
        try {
            text = text.toLowerCase(Locale.getDefault());
            operators.clear();
            if (text.isEmpty()) {
                operators.addAll(allOperators);
            } else {
                for (Object list : allOperators) {
                    ClickOperatorBean object = (ClickOperatorBean) list;
                    if (object.getProvidername().toLowerCase(Locale.getDefault()).contains(text)) {
                        operators.add(object);
                    } else if (object.getProvidername().toUpperCase(Locale.getDefault()).contains(text)) {
                        operators.add(object);
                    }
                }
            }
            // Tells the grid the list changed, so that it calls getCount and getView again.
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("Exception"," == "+e);
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

    @Override
    public int getCount() {
        return operators.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OperatorViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_layout_op, parent, false);
            holder = new OperatorViewHolder();
            holder.logoImage = convertView.findViewById(R.id.android_gridview_image);
            holder.nameText = convertView.findViewById(R.id.android_gridview_text);
            convertView.setTag(holder);
        } else {
            holder = (OperatorViewHolder) convertView.getTag();
        }

        try {
            if (operators.size() > 0) {
                // The provider icon string is loaded by Picasso, with logo as the placeholder
                // until the image arrives.
                Picasso.get().load(((ClickOperatorBean) operators.get(position)).getProvidericon()).placeholder(R.drawable.logo).into(holder.logoImage);
                holder.nameText.setText(((ClickOperatorBean) operators.get(position)).getProvidername());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return convertView;
    }

    public static class OperatorViewHolder {
        public ImageView logoImage;
        public TextView nameText;
    }

}
