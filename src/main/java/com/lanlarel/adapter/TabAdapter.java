/*
 * Supplies grid cells for a raw list of TabBean objects, reusing a recycled cell when one is given
 * and otherwise inflating gridview_layout_tab. Each getView call sets the background, icon, title
 * and detail again, so a reused cell never keeps an earlier tab's values.
 */
package com.lanlarel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.model.TabBean;

import java.util.List;

/**
 * Grid cells for TabBean items: icon, title and description on the tile's colour.
 */
public class TabAdapter extends BaseAdapter {

    private final Context context;
    private final List tabs;

    /**
     * The label argument is not used.
     */
    public TabAdapter(Context context, List tabs, String label) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean, not the position. Every item must be a TabBean, or this cast
        // fails.
        return ((TabBean) tabs.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_layout_tab, parent, false);
        }
        TabBean tab = (TabBean) tabs.get(position);
        // Color.parseColor accepts strings such as "#FF5722" or "#80FF5722"; any other format
        // throws IllegalArgumentException, which is not caught here.
        convertView.setBackgroundColor(Color.parseColor(tab.getColor()));
        ((ImageView) convertView.findViewById(R.id.tab_icon)).setImageResource(tab.getIcon());
        ((TextView) convertView.findViewById(R.id.tab_title)).setText(tab.getTitle());
        ((TextView) convertView.findViewById(R.id.tab_detail)).setText(tab.getDetail());
        return convertView;
    }
}
