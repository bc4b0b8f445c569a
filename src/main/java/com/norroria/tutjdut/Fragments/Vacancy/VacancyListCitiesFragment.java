/*
 * Loads the list of cities. A tap saves the city, clears the first-showing flag, flags the
 * vacancies list to reload and closes the activity. The load is started in onCreateView, and the
 * manager is stopped in onDestroy. setupToolbar is package-level and static, so the speciality
 * filter screen, which inflates the same layout, shares it.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Adapters.Vacancy.CitiesAdapter;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Vacancies.City;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.CitiesVacancyRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CitiesResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.ArrayList;

/**
 * Lists the cities; a pick is stored where the vacancy requests read it, and the list reloads
 * for it when the user is back.
 */
public class VacancyListCitiesFragment extends Fragment {

    private SpiceManager spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vacancy_list_fragment, container, false);
        setupToolbar(this, v, R.string.select_city);
        final ListView list = (ListView) v.findViewById(R.id.vacancy_list_view);
        final ProgressBar waiter = (ProgressBar) v.findViewById(R.id.vacancy_list_waiter);

        // The manager must be started before execute is called.
        spiceManager.start(getActivity());
        spiceManager.execute(new CitiesVacancyRequest(getActivity()), null, DurationInMillis.ONE_SECOND,
                new RequestListener<CitiesResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        waiter.setVisibility(View.GONE);
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }

                    @Override
                    public void onRequestSuccess(CitiesResponse citiesResponse) {
                        waiter.setVisibility(View.GONE);
                        // The adapter gets its own ArrayList holding the response's cities.
                        list.setAdapter(new CitiesAdapter(getActivity(),
                                new ArrayList<>(citiesResponse.getData())));
                    }
                });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the City back from the adapter by position, so the values saved are those
                // of the row that was tapped.
                City city = (City) adapterView.getItemAtPosition(i);
                // The id and the name are stored under separate keys, so both must be written
                // together to stay in step.
                PreferenceHelper.setCityId(getActivity(), city.getId());
                PreferenceHelper.setCityName(getActivity(), city.getName());
                // Marks the vacancy screen as past its first showing once a city has been chosen.
                PreferenceHelper.setVacancyShowedFirstTime(getActivity(), false);
                VacanciesFragment.setFlagUpdate();
                // Finishing the activity returns to the screen that opened it, where the update
                // flag set above makes the list reload.
                getActivity().finish();
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        spiceManager.shouldStop();
        super.onDestroy();
    }

    /**
     * The back toolbar of the cities and the specialities screens.
     */
    static void setupToolbar(final Fragment f, View v, int title) {
        // Both screens that call this inflate vacancy_list_fragment, which supplies this toolbar
        // id.
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.vacancy_list_toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up through the fragment at click time, not when the
                // toolbar is set up.
                f.getActivity().onBackPressed();
            }
        });
    }
}
