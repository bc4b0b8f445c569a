/*
 * Base screen for single-choice settings. A subclass fills data and selection in onCreate and may
 * override setupToolbar. onCreateView inflates the shared list layout, hides its spinner, and
 * gives both values to a SettingsSingleSelectAdapter. update and getSelectedPosition forward to
 * that adapter, so they work only after onCreateView has run.
 */
package com.norroria.tutjdut.Fragments.Settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norroria.tutjdut.Adapters.Settings.SettingsSingleSelectAdapter;
import com.norroria.tutjdut.R;

public abstract class SettingsSingleSelectFragment extends Fragment {
    protected SettingsSingleSelectAdapter adapter;
    protected ListView list;

    /**
     * Row labels, read once when the adapter is built.
     */
    public String[] data;

    /**
     * Index of the chosen row; it stays at the int default 0 if a subclass never sets it.
     */
    public int selection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_settings_list, container, false);

        setupToolbar(v);

        list = (ListView) v.findViewById(R.id.specialization_list);
        v.findViewById(R.id.specialization_waiter).setVisibility(View.GONE); // the choices are at hand, nothing loads

        adapter = new SettingsSingleSelectAdapter(
                getActivity(),
                data,
                selection
        );

        list.setAdapter(adapter);

        return v;
    }

    /**
     * Hook that onCreateView calls before it looks up the list; the base version leaves the
     * toolbar as inflated.
     */
    public void setupToolbar(View v) {

    }

    public void update(String[] data, int selection) {
        adapter.setData(data, selection);
    }

    public int getSelectedPosition() {
        return adapter.getSelectedItem();
    }
}
