/*
 * Lists countries for the registration flow, showing each country's name, native name and icon.
 * Tapping a row records that country's id as the origin in the Register singleton, then starts
 * StepTwoActivity. The Context is cast to Activity for the fade transition, so the adapter needs
 * an Activity context.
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

import com.norroria.tutjdut.Activities.Register.StepTwoActivity;
import com.norroria.tutjdut.Models.Country;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;

import java.util.ArrayList;

public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.CardViewHolder>{

    protected Context context;
    /**
     * Must be non-null, since getItemCount calls size on it directly; the adapter itself never
     * replaces it after construction.
     */
    protected ArrayList<Country> countries;


    public CountriesAdapter(Context context, ArrayList<Country> countries){
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder vh, int i) {
        // Recycled views are rebound to new positions, so the tag is refreshed on each bind for
        // the click handler set in onCreateViewHolder. A view first bound at 2 and later at 7
        // picks countries.get(7) when tapped.
        vh.itemView.setTag(new Integer(i));

        Country c = countries.get(i);
        vh.name.setText(c.getName());
        vh.native_name.setText(c.getNative_name());
        vh.country_icon.setImageResource(c.getRes_icon());
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.country_list_item, viewGroup, false);

        // Attached once per inflated view rather than per bind, so the handler must find its row
        // through the tag.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();  // retrieve the stored position of the ViewHolder

                Country c = countries.get(position);
                Register r = Register.getInstance();
                // The origin is saved before the next screen is started.
                r.setOrigin(c.getId());

                Intent i = new Intent(context, StepTwoActivity.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        return new CardViewHolder(itemView);
    }

    /**
     * Keeps the three child views of one country row, found once when the layout is inflated.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        protected TextView name;
        protected TextView native_name;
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
