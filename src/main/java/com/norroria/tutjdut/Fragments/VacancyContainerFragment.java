/*
 * Hosts the vacancy screen. On a first visit it fetches the city list and asks the user to pick a
 * city in a dialog; otherwise it goes straight to VacancyHostFragment in its container.
 * PreferenceHelper's first-time flag makes that choice, and onActivityResult clears it after
 * saving the chosen city's id and name. The cities field is shared by the request callback, the
 * saved state and the result handler, because the dialog reports an index into it. The toolbar
 * opens the drawer or starts the city list or filter activities.
 */
package com.norroria.tutjdut.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.VacancyFilteringActivity;
import com.norroria.tutjdut.Activities.VacancyListCitiesActivity;
import com.norroria.tutjdut.Fragments.Vacancy.CitiesDialog;
import com.norroria.tutjdut.Fragments.Vacancy.VacancyHostFragment;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Vacancies.City;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.CitiesVacancyRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CitiesResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.ArrayList;

public class VacancyContainerFragment extends Fragment {

    /**
     * Given to the dialog through setTargetFragment and matched in onActivityResult.
     */
    public static final int DIALOG_REQUEST_CODE = 12312;
    /**
     * Filled from the server response or restored state; onActivityResult indexes into it by the
     * dialog's result code.
     */
    public ArrayList<City> cities;

    public VacancyContainerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vacancy_container_fragment, container, false);
        // Restoring the list lets an index reported by a recreated dialog still resolve to a city.
        if (savedInstanceState != null) {
            cities = savedInstanceState.getParcelableArrayList(CitiesDialog.CITIES);
        }
        setupToolbar(v);
        // The flag stays set until a city is chosen, so the request repeats on each visit until
        // then.
        if (PreferenceHelper.isVacancyShowedFirstTime(getActivity())) {
            startRequest();
        } else {
            setHostFragment();
        }

        return v;
    }

    public void startRequest() {

        // A manager is created for each request, started with the activity, and stopped in every
        // callback branch through shouldStop.
        final SpiceManager spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
        spiceManager.start(getActivity());

        CitiesVacancyRequest request = new CitiesVacancyRequest(getActivity());

        // The request runs under the cache key "tutjdut" with a one-second cache expiry.
        spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND,
                new RequestListener<CitiesResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // The screen may be gone by the time the answer arrives.
                        if (getActivity() == null) {
                            spiceManager.shouldStop();
                            return;
                        }
                        // On failure the error dialog is shown and the host fragment is loaded
                        // anyway, with the first-time flag still set.
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                        setHostFragment();
                        spiceManager.shouldStop();
                    }

                    @Override
                    public void onRequestSuccess(CitiesResponse citiesResponse) {
                        // The screen may be gone by the time the answer arrives.
                        if (getActivity() == null) {
                            spiceManager.shouldStop();
                            return;
                        }
                        // The response data is copied into an ArrayList, the list type the dialog
                        // and putParcelableArrayList take.
                        cities = new ArrayList<>(citiesResponse.getData());
                        CitiesDialog dialog = CitiesDialog.getInstance(cities);
                        // With this fragment as the target, the dialog's choice arrives in
                        // onActivityResult under DIALOG_REQUEST_CODE. The dialog goes into the manager
                        // that holds this fragment, where a recreated dialog finds its target again.
                        dialog.setTargetFragment(VacancyContainerFragment.this, DIALOG_REQUEST_CODE);
                        dialog.show(getFragmentManager(), null);

                        spiceManager.shouldStop();
                    }
                });

    }

    public void setupToolbar(View v) {
        Toolbar toolbar = ((Toolbar) v.findViewById(R.id.vacancy_toolbar));
        toolbar.setTitle(getActivity().getResources().getString(R.string.job_text));
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.inflateMenu(R.menu.menu_vacancies);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity main = (MainActivity) getActivity();
                main.openDrawer();

            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The city item opens the city list; any other item opens the filtering screen.
                Class<?> screen = item.getItemId() == R.id.vacancy_menu_city
                        ? VacancyListCitiesActivity.class : VacancyFilteringActivity.class;
                startActivity(new Intent(getActivity(), screen));
                return true;
            }
        });
    }

    /**
     * replace keeps a single host fragment in the child container however often this runs.
     */
    private void setHostFragment() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, new VacancyHostFragment(), null).commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A dialog recreated with this fragment reports an index into this list.
        outState.putParcelableArrayList(CitiesDialog.CITIES, cities);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A dialog dismissed while its screen is destroyed reports to this fragment once it is gone.
        if (getActivity() == null) return;
        if (requestCode == DIALOG_REQUEST_CODE) {

            // the cities dialog returns the selected index as the result code
            City city = cities.get(resultCode);

            Log.d("setCity", "onActivityResult city:" + city.getName() + "/" + city.getId());
            PreferenceHelper.setCityId(getActivity(), city.getId());
            PreferenceHelper.setCityName(getActivity(), city.getName());
            // Clearing the flag makes later visits skip the city request and go straight to the
            // host fragment.
            PreferenceHelper.setVacancyShowedFirstTime(getActivity(), false);

            Log.d("setCity", "onActivityResult city from pref:" + PreferenceHelper.getCityName(
                    getActivity()) + "/" + PreferenceHelper.getCityId(getActivity()));

            // The host fragment is shown only after the chosen city has been written to
            // preferences.
            setHostFragment();
        }
    }
}
