/*
 * Sets up three tabs, each backed by a container view, and fills the containers with child
 * fragments. The list and applications fragments are added once, when the fragment is first
 * created. The map fragment is added the first time its tab is picked. The tab listener checks the
 * child fragment manager first, so the map fragment is never added twice.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.norroria.tutjdut.R;

/**
 * The vacancy tabs: the search list, the same vacancies on a map, and my applications. The map
 * is made the first time its tab is chosen, as in PeopleFragment.
 */
public class VacancyHostFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vacancy_host_fragment, container, false);
        TabHost tabs = (TabHost) v.findViewById(android.R.id.tabhost);
        tabs.setup();
        addTab(tabs, "tag1", R.id.tab1, R.string.vacancy_tab_list);
        addTab(tabs, "tag2", R.id.tab2, R.string.vacancy_tab_map);
        addTab(tabs, "tag3", R.id.tab3, R.string.vacancy_tab_feedback);
        tabs.setCurrentTab(0);

        final FragmentManager fm = getChildFragmentManager();
        // After a restore, the child fragment manager brings these fragments back by itself, so
        // adding them again would create duplicates.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.tab1, new VacanciesFragment())
                    .add(R.id.tab3, new FeedbackFragment()).commit();
        }
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // This tag must match the one given to addTab. A map restored with the state
                // already occupies tab2, so the check skips adding it.
                if (s.equals("tag2") && fm.findFragmentById(R.id.tab2) == null) {
                    fm.beginTransaction().add(R.id.tab2, new VacancyMapFragment()).commit();
                }
            }
        });
        return v;
    }

    private void addTab(TabHost tabs, String tag, int content, int title) {
        TabHost.TabSpec spec = tabs.newTabSpec(tag);
        spec.setContent(content);
        spec.setIndicator(getString(title));
        tabs.addTab(spec);
    }
}
