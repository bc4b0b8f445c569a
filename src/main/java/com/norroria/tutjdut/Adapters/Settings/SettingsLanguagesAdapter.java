/*
 * Backs a settings list of languages, one row per SettingsLanguage, with an arrow marking the row
 * at the selected position. The list passed in is copied at construction, so later changes to the
 * caller's list are not seen. Rows are reused through a ViewHolder kept in the view tag, and each
 * row's flag icon is found by reflection, so a language id must match the name of a drawable
 * resource.
 */
package com.norroria.tutjdut.Adapters.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroria.tutjdut.Models.SettingsLanguage;
import com.norroria.tutjdut.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SettingsLanguagesAdapter extends BaseAdapter {

    public class  ViewHolder{
        public TextView name;
        public TextView native_name;
        public ImageView country_icon;
        public ImageView arrow;

        public ViewHolder(View v){
            name = (TextView)v.findViewById(R.id.name);
            native_name = (TextView)v.findViewById(R.id.native_name);
            country_icon = (ImageView)v.findViewById(R.id.country_icon);
            arrow = (ImageView) v.findViewById(R.id.settings_arrow);
        }
    }


    protected Context context;
    protected ArrayList<SettingsLanguage> languages;
    /**
     * Position, not id, of the marked row; setSelection does not refresh the list, so the arrow
     * moves only on the next redraw.
     */
    int selection;


    public SettingsLanguagesAdapter(Context context, List<SettingsLanguage> languages, int preselectedPosition) {
        this.context = context;
        this.languages = new ArrayList<>(languages);
        this.selection = preselectedPosition;
    }


    public void setSelection(int position) {
        this.selection = position;
    }


    @Override
    public int getCount() {
        return languages.size();
    }


    @Override
    public SettingsLanguage getItem(int position) {
        return languages.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row id is simply its position in the copied list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.language_list_item, parent, false);
            // The ViewHolder is stored in the tag once per inflated row and reused each time the
            // row is recycled.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        SettingsLanguage l = languages.get(position);

        holder.name.setText(l.getName());
        holder.native_name.setText(l.getName());

        // INVISIBLE rather than GONE keeps the arrow's space, so selected and unselected rows line
        // up.
        if(position == selection)
            holder.arrow.setVisibility(View.VISIBLE);
        else
            holder.arrow.setVisibility(View.INVISIBLE);



        // Icon drawable is looked up by the language id
        try
        {
            // For an id of "ru" this reads the static field R.drawable.ru and takes its int
            // resource id; if no such field exists the exception is only logged and a recycled row
            // keeps its previous icon.
            Field field = R.drawable.class.getField(l.getId());
            int icon_id = field.getInt(null);
            holder.country_icon.setImageResource(icon_id);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
