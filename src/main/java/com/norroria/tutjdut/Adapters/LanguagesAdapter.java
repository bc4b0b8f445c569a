/*
 * Lists the languages offered at registration, each row showing name, native name and icon. A tap
 * applies the chosen language code through FakeLocalesManager and records the same code in the
 * Register singleton. It then opens StepThreeActivity with a fade, which requires the Context to
 * be an Activity.
 */
package com.norroria.tutjdut.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.Register.StepThreeActivity;
import com.norroria.tutjdut.Models.Language;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;
import com.norroria.tutjdut.Translate.FakeLocalesManager;

import java.util.ArrayList;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.CardViewHolder>{

    protected Context context;
    /**
     * Read by index in both binding and clicks, and must be non-null because getItemCount calls
     * size on it.
     */
    protected ArrayList<Language> languages;


    public LanguagesAdapter(Context context, ArrayList<Language> languages){
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return  languages.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder vh, int i) {
        // Stores the row's current index on the recycled view, because the click handler is
        // created once and cannot capture a position.
        vh.itemView.setTag(new Integer(i));

        Language l = languages.get(i);
        vh.name.setText(l.getName());
        vh.native_name.setText(l.getNative_name());
        vh.country_icon.setImageResource(l.getRes_icon());
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.language_list_item, viewGroup, false);

        // If this view is currently bound at index 4, the tag holds 4 and the tap acts on
        // languages.get(4).
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();  // retrieve the stored position of the ViewHolder
                Language l= languages.get(position);
                // The locale is applied and stored before the next screen starts, and both calls
                // receive the same code.
                FakeLocalesManager.setFakeLocale(l.getCode(), context);
                Register.getInstance().setLang(l.getCode());

                Intent i = new Intent(context, StepThreeActivity.class);
                context.startActivity(i);
                ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        return new CardViewHolder(itemView);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        protected TextView name;
        protected TextView native_name;
        /**
         * Despite its name, this view shows the language's icon from getRes_icon.
         */
        protected ImageView country_icon;
        private View itemView;

        public CardViewHolder(View v) {
            super(v);
            this.itemView = v;
            name = (TextView) v.findViewById(R.id.name);
            native_name = (TextView) v.findViewById(R.id.native_name);
            country_icon = (ImageView) v.findViewById(R.id.country_icon);
        }
    }
}
