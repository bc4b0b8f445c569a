/*
 * Shows specialities as a multi-select list, marking each row whose speciality id is in the
 * selection list. The selection is the caller's own ArrayList, held by reference, so ids added to
 * it anywhere change what rows show after the next redraw. When asked, the constructor also adds
 * the id of every speciality flagged as selected. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag.
 */
package com.norroria.tutjdut.Adapters.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroria.tutjdut.Models.Vacancies.Speciality;
import com.norroria.tutjdut.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select list. The selection holds speciality ids, not positions.
 */
public class SettingsSpecializationAdapter extends BaseAdapter {
    Context appContext;
    ArrayList<Speciality> data;
    ArrayList<Long> selection;

    public SettingsSpecializationAdapter(Context context, List<Speciality> data, ArrayList<Long> preselectedIds, boolean manualAdapterSelection) {
        this.appContext = context.getApplicationContext();
        // preselectedIds must not be null: getView calls contains on it and the constructor may
        // add to it.
        this.selection = preselectedIds;
        this.data = new ArrayList<>(data);

        // Ids go into the list passed in, not a copy; an id already there is added again, which
        // doesn't change the display because getView only tests membership.
        if(manualAdapterSelection)
            for(Speciality s : data)
                if(s.isSelected())
                    selection.add((long) s.getId());

    }

    public void setSelection(ArrayList<Long> preselectedIds){
        this.selection = preselectedIds;

        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public Speciality getItem(int i) {
        return data.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The row id is the speciality's own id, the same value kept in selection.
        return data.get(i).getId();
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null)
            view = createView(viewGroup);

        ViewHolder h = (ViewHolder) view.getTag();
        h.text.setText(data.get(i).getName());

        // The id is widened to long so it boxes to a Long; contains uses equals, and an Integer
        // would never equal a Long.
        if(selection.contains((long) data.get(i).getId()))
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

        // Keeping the holder in the tag lets getView reuse the found views on every recycle.
        view.setTag(h);
        return view;
    }


    static public class ViewHolder{
        public ImageView image;
        public TextView text;
    }
}
