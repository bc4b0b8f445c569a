/*
 * Lets the user tick the specialities that filter the vacancy search. The stored ids are loaded
 * from preferences into selection before the catalogue request. The adapter receives that same
 * list instance, so a toggle made in the click handler is seen by the adapter after
 * notifyDataSetChanged. Each tap rewrites both preference sets from the loaded catalogue and flags
 * the vacancies list to reload.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.norroria.tutjdut.Adapters.Settings.SettingsSpecializationAdapter;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Vacancies.Speciality;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.MySpecialitiesRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.SpecialitiesResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The specialities catalogue to tick for the vacancy search. Each tap stores the ticked ids and
 * names (each under its own key) and has the list reload when the user is back.
 */
public class VacancyFilteringFragment extends Fragment {

    private SpiceManager spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
    /**
     * The ticked speciality ids as Long values. It starts from preferences and is shared with the
     * adapter.
     */
    private ArrayList<Long> selection = new ArrayList<>();
    private SettingsSpecializationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vacancy_list_fragment, container, false);
        VacancyListCitiesFragment.setupToolbar(this, v, R.string.vacancy_filter_title);
        final ListView list = (ListView) v.findViewById(R.id.vacancy_list_view);
        final ProgressBar waiter = (ProgressBar) v.findViewById(R.id.vacancy_list_waiter);

        // Preferences hold the ids as strings. Null means nothing is stored yet, which leaves the
        // selection empty.
        Set<String> ids = PreferenceHelper.getSpecialitiesId(getActivity());
        if (ids != null) {
            for (String id : ids) {
                selection.add(Long.valueOf(id));
            }
        }

        spiceManager.start(getActivity());
        spiceManager.execute(new MySpecialitiesRequest(getActivity()), null, DurationInMillis.ONE_SECOND,
                new RequestListener<SpecialitiesResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        waiter.setVisibility(View.GONE);
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }

                    @Override
                    public void onRequestSuccess(SpecialitiesResponse response) {
                        waiter.setVisibility(View.GONE);
                        adapter = new SettingsSpecializationAdapter(getActivity(), response.getData(), selection, false);
                        list.setAdapter(adapter);
                    }
                });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The row id is taken as the speciality id. Passing the primitive long boxes it to
                // Long and calls remove(Object), which returns false when the id is absent. So one
                // tap toggles: an absent id is added, a present one is removed.
                if (!selection.remove(id)) {
                    selection.add(id);
                }
                // Both sets are rebuilt from the whole catalogue on each tap, so they always
                // describe the same specialities. A selected id that does not appear in the loaded
                // list is not written back.
                Set<String> ids = new HashSet<>();
                Set<String> names = new HashSet<>();
                for (int k = 0; k < adapter.getCount(); k++) {
                    Speciality s = adapter.getItem(k);
                    // The cast makes the boxed value a Long, which is the type equals needs in
                    // order to match entries of selection.
                    if (selection.contains((long) s.getId())) {
                        ids.add(String.valueOf(s.getId()));
                        names.add(s.getName());
                    }
                }
                PreferenceHelper.setSpecialitiesId(getActivity(), ids);
                PreferenceHelper.setSpecialities(getActivity(), names);
                // Makes the vacancies list reload the next time it is shown, now that the filter
                // has changed.
                VacanciesFragment.setFlagUpdate();
                adapter.notifyDataSetChanged();
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        spiceManager.shouldStop();
        super.onDestroy();
    }
}
