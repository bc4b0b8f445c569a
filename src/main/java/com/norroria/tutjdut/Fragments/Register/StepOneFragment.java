/*
 * Builds the first registration screen: a toolbar whose back arrow returns to the parent activity,
 * and a vertical RecyclerView of countries from StaticDataGeneratorHelper. Row taps are handled
 * inside CountriesAdapter.
 */
package com.norroria.tutjdut.Fragments.Register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norroria.tutjdut.Adapters.CountriesAdapter;
import com.norroria.tutjdut.Adapters.Decorations.DividerItemDecoration;
import com.norroria.tutjdut.Helpers.StaticDataGeneratorHelper;
import com.norroria.tutjdut.R;

/**
 * Registration step one: the country of origin. A tap on a row (CountriesAdapter) stores it in
 * Register and opens step two.
 */
public class StepOneFragment extends Fragment
{
    private static final String TAG = "StepOneFragment";

    Toolbar toolbar;
    RecyclerView countries_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.register_step_one_fragment, parent, false);

        toolbar = (Toolbar) v.findViewById(R.id.step_one_toolbar);
        countries_list = (RecyclerView) v.findViewById(R.id.register_countries_list);

        toolbar.setTitle(getActivity().getResources().getString(R.string.register_text));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigateUpFromSameTask goes to the parent activity declared for this one in the
                // manifest and finishes this screen; the back-fade transition then replaces the
                // default animation.
                NavUtils.navigateUpFromSameTask(getActivity());
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });

        countries_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The app's DividerItemDecoration takes the same orientation constant as the layout
        // manager, so dividers fall between vertical rows.
        countries_list.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The country list is built afresh each time the view is created, and the adapter gets the
        // activity as its context.
        countries_list.setAdapter(new CountriesAdapter(getActivity(), StaticDataGeneratorHelper.getCountriesList(getActivity())));

        return v;
    }
}
