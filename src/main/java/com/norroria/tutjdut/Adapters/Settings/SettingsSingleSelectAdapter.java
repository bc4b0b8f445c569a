/*
 * Shows an array of strings as a single-choice list in which only the row at the selected position
 * shows the arrow image. setData replaces the strings and the selected position together,
 * setSelection moves the mark alone, and both refresh the list; getSelectedItem reads the mark
 * back. Rows are inflated by createView and reused through a ViewHolder kept in the view tag.
 */
package com.norroria.tutjdut.Adapters.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroria.tutjdut.R;

/**
 * Custom adapter for profile setting activity
 */

public class SettingsSingleSelectAdapter extends BaseAdapter {
    /**
     * Application context, so the adapter holds no reference to the Activity that created it.
     */
    private Context appContext;
    private String[] data;
    /**
     * Any value outside the rows, such as -1, matches no position in getView, so no row shows the
     * arrow.
     */
    private int selection;

    /**
     * Creates SettingsSingleSelectAdapter object and sets local variables
     */
    public SettingsSingleSelectAdapter(Context context, String[] data, int preselectedPosition){
        this.appContext = context.getApplicationContext();
        this.data = data;
        this.selection = preselectedPosition;
    }


    /**
     * Replaces the items and the selected position
     */
    public void setData(String[] data, int preselectedPosition){
        this.data = data;
        this.selection = preselectedPosition;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing in getView.
        return (data == null)?0:data.length;
    }


    public void setSelection(int position){
        this.selection = position;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // createView attaches the ViewHolder tag that the next line casts.
        if(view == null)
            view = createView(viewGroup);

        ViewHolder h = (ViewHolder) view.getTag();
        // getCount limits positions to the array's length, so this index stays in range.
        h.text.setText(data[i]);

        if(i == selection)
            h.image.setVisibility(View.VISIBLE);
        else
            h.image.setVisibility(View.INVISIBLE);

        return view;
    }


    /**
     * Creates and returns view that will be used as a row in list view
     * @param parent related ListView (or GridView)
     * @return root row layout view
     */
    private View createView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.profile_settings_item, parent, false);

        ViewHolder h = new ViewHolder();
        h.image = (ImageView)view.findViewById(R.id.settings_arrow);
        h.text = (TextView)view.findViewById(R.id.settings_text);
        h.v = view;

        // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
        view.setTag(h);

        return view;
    }


    /**
     * Returns the selected position
     */
    public int getSelectedItem() {
        return selection;
    }


    static public class ViewHolder{
        public ImageView image;
        public TextView text;
        public View v;
    }
}
