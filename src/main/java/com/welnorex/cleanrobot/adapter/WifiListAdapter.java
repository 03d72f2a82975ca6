/*
 * Backs a list view with items, one simple_list_item_1 row per entry, using the row position as
 * its id.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per robot hotspot name. items is set by the caller and shown after a data-set refresh.
 */
public final class WifiListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list: getView casts each entry to String, so any other type fails when its row is drawn.
     */
    public List items = new ArrayList();

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; only new rows are inflated, and that layout's root is
        // the TextView cast below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText((String) items.get(position));
        return view;
    }
}
