/*
 * Fills a grid with one cell per MenuTabBean, each showing a name plus either a Lottie animation
 * or a static image. getView reuses recycled cells through a MenuViewHolder kept in the view tag,
 * so the child views are looked up only when a cell is first inflated. Binding errors go to
 * Firebase Crashlytics instead of being thrown.
 */
package com.lanlarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlarel.R;
import com.lanlarel.model.MenuTabBean;

import java.util.List;

public class MenuGridAdapter extends com.nhaarman.listviewanimations.ArrayAdapter {
    public static final String tag = "k";
    public final Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up in getCount and getView
     * once the grid redraws.
     */
    public List menuItems;
    public LayoutInflater inflater;
    public String label;

    public MenuGridAdapter(Context context, List menuItems, String label) {
        this.context = context;
        this.menuItems = menuItems;
        this.label = label;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // A null convertView means there is no cell to recycle, so a new one is inflated and its
        // views are cached in a holder tag; otherwise the cached holder is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_layout_menu, parent, false);
            holder = new MenuViewHolder();
            holder.imageView = convertView.findViewById(R.id.android_gridview_image);
            holder.animationView =  convertView.findViewById(R.id.android_gridview_lottie);
            holder.textView = convertView.findViewById(R.id.android_gridview_text);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        try {
            if (menuItems.size() > 0) {


                // Only the exact text "true" selects the animated branch. The same getIcon value
                // is passed as the Lottie animation in one branch and as an image resource in the
                // other, and the other view is hidden so a recycled cell shows only one.
                if (((MenuTabBean) menuItems.get(position)).getEnable().equals("true")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.animationView.setVisibility(View.VISIBLE);
                    holder.animationView.setAnimation(((MenuTabBean) menuItems.get(position)).getIcon());
                    holder.textView.setText(((MenuTabBean) menuItems.get(position)).getName());
                } else {
                    holder.animationView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(((MenuTabBean) menuItems.get(position)).getIcon());
                    holder.textView.setText(((MenuTabBean) menuItems.get(position)).getName());
                }
            }
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(tag);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }

        return convertView;
    }

    public static class MenuViewHolder {
        public LottieAnimationView animationView;
        public ImageView imageView;
        public TextView textView;
    }

}
