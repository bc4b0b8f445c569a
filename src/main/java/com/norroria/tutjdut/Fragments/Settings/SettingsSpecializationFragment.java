/*
 * Shows the user's specialities as a multi-choice list and saves each toggle to the server.
 * onCreateView wires the tap handler, starts a SpiceManager and runs MySpecialitiesRequest. When
 * that succeeds, it builds the adapter from EditProfile's specialities and the shared selection
 * list. A tap adds or removes the row's id in selection and sends the whole list with
 * PutMySpecialitiesRequest. The row's check image flips only on success, and a failure reverts the
 * list change. onDestroyView stops the manager.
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
import android.widget.ProgressBar;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Adapters.Settings.SettingsSpecializationAdapter;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Get.MySpecialitiesRequest;
import com.norroria.tutjdut.RestCore.Requests.Put.PutMySpecialitiesRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.SpecialitiesResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;

import java.util.ArrayList;

public class SettingsSpecializationFragment extends Fragment {
    private ListView list;
    /**
     * Ids of the chosen specialities; the same list object is passed to the adapter and edited by
     * every tap.
     */
    private ArrayList<Long> selection;
    private ProgressDialog changeSaveDialog;

    private SpiceManager spiceManager;

    public SettingsSpecializationFragment() {
        // Starts empty; the list is created in the constructor so the tap handler and adapter
        // share one instance.
        selection = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_settings_list, container, false);

        setupToolbar(v);

        list = (ListView) v.findViewById(R.id.specialization_list);
        final ProgressBar waiter = (ProgressBar) v.findViewById(R.id.specialization_waiter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                changeSaveDialog = new ProgressDialog(getActivity());
                changeSaveDialog.setMessage(getResources().getString(R.string.saving_change));
                changeSaveDialog.setCancelable(false);
                changeSaveDialog.show();

                final SettingsSpecializationAdapter.ViewHolder holder = (SettingsSpecializationAdapter.ViewHolder) view.getTag();

                // The row's check image holds the current state: INVISIBLE means not chosen, so
                // the tap adds the id, otherwise it removes it.
                if (holder.image.getVisibility() == View.INVISIBLE) {
                    selection.add(id);
                } else {
                    // id is boxed to Long, so this calls remove(Object) and removes by value, not
                    // by index.
                    selection.remove(id);
                }

                // The request takes a primitive array, so the list is copied. The full set is
                // sent, not just the change: with [3, 7] chosen, a tap on id 9 sends [3, 7, 9].
                long[] array = new long[selection.size()];

                for (int i = 0; i < selection.size(); ++i) {
                    array[i] = selection.get(i);
                }

                PutMySpecialitiesRequest request = new PutMySpecialitiesRequest(array, getActivity());

                // spiceManager is started in onCreateView before this listener can fire, so it is
                // not null here.
                spiceManager.execute(request, null, DurationInMillis.ONE_SECOND, new RequestListener<StubResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        changeSaveDialog.hide();

                        // Undo the local selection change since the server rejected it
                        if (holder.image.getVisibility() == View.INVISIBLE) {
                            selection.remove(id);
                        } else {
                            selection.add(id);
                        }

                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }

                    @Override
                    public void onRequestSuccess(StubResponse response) {
                        changeSaveDialog.hide();

                        // The check image changes only after the server accepts the new set.
                        if (holder.image.getVisibility() == View.INVISIBLE) {
                            holder.image.setVisibility(View.VISIBLE);
                        } else {
                            holder.image.setVisibility(View.INVISIBLE);
                        }
                    }
                });

            }
        });

        MySpecialitiesRequest request = new MySpecialitiesRequest(getActivity());

        // Created and started in onCreateView, matching the stop in onDestroyView, so each new
        // view gets its own manager.
        spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
        spiceManager.start(getActivity());
        spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<SpecialitiesResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The spinner is hidden on both outcomes.
                waiter.setVisibility(View.INVISIBLE);

                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
            }

            @Override
            public void onRequestSuccess(SpecialitiesResponse response) {
                waiter.setVisibility(View.INVISIBLE);

                // The adapter is set only on success; after a failure the list stays empty and has
                // no rows to tap.
                list.setAdapter(new SettingsSpecializationAdapter(getActivity(), EditProfile.getInstance().getSpecialities(), selection, true));
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        spiceManager.shouldStop();
        super.onDestroyView();
    }

    /**
     * Unlike the single-choice screens, no menu is inflated here.
     */
    public void setupToolbar(View v) {
        final Toolbar toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.specialization_text));
        toolbar.setNavigationIcon(R.drawable.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any menu tap is consumed and does nothing.
                return true;
            }
        });
    }
}
