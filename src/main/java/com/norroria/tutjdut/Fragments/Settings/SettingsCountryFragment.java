/*
 * Shows the country list and lets the user change the profile's country of origin. onCreateView
 * loads the countries, finds the index whose id matches the profile's current country, and hands
 * that index to SettingsCountriesAdapter. Tapping a row writes that country into the EditProfile
 * user and sends a PutMeRequest through a SpiceManager started on first use. On success the arrow
 * marker moves to the tapped row and the adapter gets the new index. On failure the previous
 * country is restored. onDestroy stops the manager.
 */
package com.norroria.tutjdut.Fragments.Settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Adapters.Settings.SettingsCountriesAdapter;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.StaticDataGeneratorHelper;
import com.norroria.tutjdut.Models.Country;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Put.PutMeRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;

import java.util.ArrayList;

public class SettingsCountryFragment extends Fragment {

    private static final String TAG = "StepOneFragment";
    private SettingsCountriesAdapter countriesAdapter;
    private ArrayList<Country> countries;
    ListView countriesList;
    /**
     * Index into countries of the row marked as chosen. It changes only after a successful save.
     */
    private int selection;
    private User me;
    private ProgressDialog changeSaveDialog;

    private SpiceManager spiceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = EditProfile.getInstance().getMe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_settings_country, parent, false);
        setupToolbar(v);

        countriesList = (ListView) v.findViewById(R.id.countries_list);
        // A fresh list is built on each view creation, and row positions from the ListView index
        // into it.
        countries = StaticDataGeneratorHelper.getCountriesList(getActivity());

        //setup adapter and setup indexes
        Country c = EditProfile.getInstance().getMe().getCountry_origin();
        // Linear scan matching on id equality. A later match overwrites an earlier one. If nothing
        // matches, selection keeps its previous value, which is 0 on first creation. For example,
        // a matching id at index 3 gives selection = 3.
        for(int i = 0; i < countries.size(); i++){
            if(countries.get(i).getId().equals(c.getId())){
                selection = i;
            }
        }

        // The adapter gets the starting index so it can mark that row.
        countriesAdapter = new SettingsCountriesAdapter(getActivity(), countries, selection);
        countriesList.setAdapter(countriesAdapter);

        //put listener
        countriesList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, long l) {
                // A new progress dialog per tap, stored in the field that the callbacks hide.
                changeSaveDialog = new ProgressDialog(getActivity());
                changeSaveDialog.setMessage(getResources().getString(R.string.saving_change));
                changeSaveDialog.show();

                // The country is set on the profile before the request; a failed save puts the old
                // country back.
                final Country oldCountry = EditProfile.getInstance().getMe().getCountry_origin();
                // i is the tapped row's position. It indexes the same list the adapter was built
                // from, so it names the country shown in that row.
                EditProfile.getInstance().getMe().setCountry_origin(countries.get(i));
                PutMeRequest putMeRequest = new PutMeRequest(getActivity());

                // Created and started on the first tap only.
                if (spiceManager == null) {
                    spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
                    spiceManager.start(getActivity());
                }
                spiceManager.execute(putMeRequest, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<OnePeopleResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        changeSaveDialog.hide();
                        EditProfile.getInstance().getMe().setCountry_origin(oldCountry);
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }

                    @Override
                    public void onRequestSuccess(OnePeopleResponse response) {
                        changeSaveDialog.hide();

                        //unselect all
                        for(int j = 0; j < adapterView.getChildCount(); j++){
                            View v = adapterView.getChildAt(j);
                            SettingsCountriesAdapter.ViewHolder holder = (SettingsCountriesAdapter.ViewHolder) v.getTag();
                            holder.arrow.setVisibility(View.GONE);
                        }

                        //select current
                        SettingsCountriesAdapter.ViewHolder holder = (SettingsCountriesAdapter.ViewHolder) view.getTag();
                        holder.arrow.setVisibility(View.VISIBLE);

                        // The index is stored here and in the adapter too, so the choice is not
                        // held only by the visible row views.
                        selection = i;
                        countriesAdapter.setSelection(selection);
                    }
                });
            }
        });


        return v;
    }

    /**
     * Uses the step_one_toolbar id and the ic_action_back icon. Navigation pops the screen with a
     * fade transition, and menu clicks are consumed with no action.
     */
    public void setupToolbar(View v){
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.step_one_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.settings_country));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return true;
            }
        });

    }

    @Override
    public void onDestroy() {
        // Stops the manager only if a tap ever created it.
        if (spiceManager != null) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

}
