/*
 * Lists City objects by name, one row each, with the row id taken from the city's id. The list
 * passed in is kept by reference, not copied, so after changing it the caller must call
 * notifyDataSetChanged for the list to update. Rows are inflated from vacancy_city_item once and
 * reused through a ViewHolder kept in the view tag.
 */
package com.norroria.tutjdut.Adapters.Vacancy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroria.tutjdut.Models.Vacancies.City;
import com.norroria.tutjdut.R;

import java.util.ArrayList;

public class CitiesAdapter extends BaseAdapter {

    public interface OnItemClickListener{
        void onClick();
    }

    private Context appContext;
    private OnItemClickListener listener;
    private ArrayList<City> data;

    public CitiesAdapter(Context context, ArrayList<City> cities) {
        appContext = context.getApplicationContext();
        // cities must not be null, since getCount reads its size directly.
        data = cities;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public City getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the city's own id rather than the position, so ids follow the city if the list is
        // reordered.
        return getItem(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null)
            view = createView(viewGroup);

        City city = getItem(i);

        ViewHolder h = (ViewHolder) view.getTag();
        // Only the text is set per row; the holder comes from the tag that createView attaches.
        h.text.setText(city.getName());

        return view;
    }


    private View createView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vacancy_city_item, parent, false);

        ViewHolder h = new ViewHolder();
        h.image = (ImageView)view.findViewById(R.id.settings_arrow);
        h.text = (TextView)view.findViewById(R.id.settings_text);
        h.v = view;

        // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
        view.setTag(h);

        return view;
    }



    static public class ViewHolder{
        public ImageView image;
        public TextView text;
        public View v;
    }
}
