/*
 * Backs the drawer ListView with a replaceable list of NavMenuItem. getView recycles row views and
 * refreshes both title and badge on each call; item ids come from the model, not from the
 * position.
 */
package com.norroria.tutjdut.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norroria.tutjdut.Models.NavMenuItem;
import com.norroria.tutjdut.R;

import java.util.ArrayList;

/**
 * Rows of the drawer menu: the title and a counter badge, hidden when the counter is null or 0.
 */
public class LeftNavAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavMenuItem> items;

    public LeftNavAdapter(Context context, ArrayList<NavMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps the whole list and redraws; the list must not be null, since getCount reads its size.
     */
    public void setItems(ArrayList<NavMenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NavMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when no recycled row is offered; a recycled row keeps its old text and
        // visibility until they are reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.left_nav_item, parent, false);
        }

        NavMenuItem item = items.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.nav_item_title);
        TextView counter = (TextView) convertView.findViewById(R.id.nav_item_counter);

        title.setText(item.getTitle());
        // The null test runs first because comparing a null Integer with 0 would unbox it and
        // throw. Both branches set visibility, so a recycled row never shows a stale badge.
        if (item.getCounter() == null || item.getCounter() == 0) {
            counter.setVisibility(View.GONE);
        } else {
            counter.setText(String.valueOf(item.getCounter()));
            counter.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
