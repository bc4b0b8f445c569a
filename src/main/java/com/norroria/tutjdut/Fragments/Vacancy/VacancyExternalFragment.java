/*
 * Hosts the vacancies screen under a toolbar and, the first time it is shown, asks the user to
 * pick a city before the list appears. When the preference flag says first time, a single-use
 * SpiceManager loads the cities. A CitiesDialog targeted at this fragment then reports the choice
 * to onActivityResult as an index into cities. That handler stores the city in preferences, clears
 * the flag and puts VacancyHostFragment into the child container. A failed city load, or any later
 * showing, goes straight to VacancyHostFragment.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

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
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Vacancies.City;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.CitiesVacancyRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CitiesResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.ArrayList;

public class VacancyExternalFragment extends Fragment{
    public ArrayList<City> cities;
    /**
     * Request code that tags the city dialog's result; onActivityResult ignores any other code.
     */
    public static final int DIALOG_REQUEST_CODE = 12312;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vacancy_container_fragment, container, false);
        if (savedInstanceState != null) {
            // Restored here, before a dialog recreated with the screen can deliver its result.
            cities = savedInstanceState.getParcelableArrayList(CitiesDialog.CITIES);
        }

        setupToolbar(v);

        if (PreferenceHelper.isVacancyShowedFirstTime(getActivity())) {


            // A manager made only for this request. Every path through both callbacks calls
            // shouldStop, so it does not outlive the answer.
            final SpiceManager spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
            spiceManager.start(getActivity());
            CitiesVacancyRequest request = new CitiesVacancyRequest(getActivity());
            // Sent with the fixed cache key tutjdut and a one-second duration.
            spiceManager.execute(request,
                    "tutjdut",
                    DurationInMillis.ONE_SECOND, new RequestListener<CitiesResponse>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            // The screen may be gone by the time the answer arrives.
                            if (getActivity() == null) {
                                spiceManager.shouldStop();
                                return;
                            }
                            // A failed load still opens the list, without a city. The first-time
                            // flag stays set, so the next creation asks again.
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
                            // cities is filled here, before the dialog can return, and
                            // onActivityResult indexes into it. The dialog goes into the manager
                            // that holds this fragment, where a recreated dialog finds its target.
                            cities=new ArrayList<City>(citiesResponse.getData());
                            CitiesDialog dialog = CitiesDialog.getInstance(cities);
                            dialog.setTargetFragment(VacancyExternalFragment.this, DIALOG_REQUEST_CODE);
                            dialog.show(getFragmentManager(), null);
                            spiceManager.shouldStop();
                        }
                    });
        }else{
            setHostFragment();
        }
        return v;
    }

    public void setupToolbar(View v){

        // Navigation clicks cast the host to MainActivity to open its drawer, so this fragment
        // must live in MainActivity or the cast throws ClassCastException.
        Toolbar toolbar=(Toolbar)v.findViewById(R.id.vacancy_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.job_text));
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.inflateMenu(R.menu.menu_vacancies);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity main=(MainActivity)getActivity();
                main.openDrawer();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
    }

    private void setHostFragment(){
        // replace rather than add, so calling this again leaves a single host fragment in
        // R.id.container.
        getChildFragmentManager().beginTransaction().replace(R.id.container,new VacancyHostFragment(),null).commit();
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
        if (requestCode==DIALOG_REQUEST_CODE) {
            // resultCode is used as the position in cities, so resultCode 2 selects the third
            // city. The preferences are written before the host is shown, and clearing the
            // first-time flag makes later creations skip the dialog.
            City city=cities.get(resultCode);
            Log.d("setCity", "onActivityResult city:" + city.getName() + "/" + city.getId());
            PreferenceHelper.setCityId(getActivity(), city.getId());
            PreferenceHelper.setCityName(getActivity(), city.getName());
            PreferenceHelper.setVacancyShowedFirstTime(getActivity(), false);
            Log.d("setCity", "onActivityResult city from pref:" + PreferenceHelper.getCityName(getActivity()) + "/" + PreferenceHelper.getCityId(getActivity()));
            setHostFragment();
        }
    }
}
