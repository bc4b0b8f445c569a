/*
 * Renders a fixed Country list with a ViewHolder cached on each row view and one selected index.
 * setSelection moves the arrow by redrawing every visible row, and item ids are plain positions.
 */
package com.norroria.tutjdut.Adapters.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroria.tutjdut.Models.Country;
import com.norroria.tutjdut.R;

import java.util.ArrayList;

/**
 * Countries of origin for the settings screen; the arrow marks the selected row.
 */
public class SettingsCountriesAdapter extends BaseAdapter {

    /**
     * Stored in the row view's tag, so the findViewById lookups run once per inflated row and not
     * on every bind.
     */
    public class ViewHolder {
        public TextView name;
        public TextView native_name;
        public ImageView country_icon;
        public ImageView arrow;

        public ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.name);
            native_name = (TextView) v.findViewById(R.id.native_name);
            country_icon = (ImageView) v.findViewById(R.id.country_icon);
            arrow = (ImageView) v.findViewById(R.id.settings_arrow);
        }
    }

    private Context context;
    private ArrayList<Country> countries;
    /**
     * Position that shows the arrow; a value that matches no position, such as -1, shows no arrow
     * at all.
     */
    private int selection;

    public SettingsCountriesAdapter(Context context, ArrayList<Country> countries, int preselectedPosition) {
        this.context = context;
        this.countries = countries;
        this.selection = preselectedPosition;
    }

    public void setSelection(int position) {
        this.selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Country getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they only stay meaningful while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // language_list_item is the country row with the selection arrow.
            convertView = LayoutInflater.from(context).inflate(R.layout.language_list_item, parent, false);
            // The tag is set only on inflation; a recycled view already carries its holder.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        Country c = countries.get(position);

        holder.name.setText(c.getName());
        holder.native_name.setText(c.getNative_name());
        holder.country_icon.setImageResource(c.getRes_icon());
        // Set in both cases because a recycled row may still show the arrow of the row it used to
        // be. For example, with selection 2 only position 2 gets VISIBLE.
        holder.arrow.setVisibility(position == selection ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
