/*
 * Extends the shared single-select screen by filling its data rows from a string array and its
 * selection from the stored see_location value. A row tap changes the shared Privacy object at
 * once and sends it with PutPrivacyRequest on this fragment's own SpiceManager. The selection
 * moves only when that request succeeds. The manager runs from onStart to onStop.
 */
package com.norroria.tutjdut.Fragments.Settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Models.Privacy;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Put.PutPrivacyRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;

/**
 * Single-select screen for who sees the user's location. It edits Privacy.see_location held by
 * EditProfile and sends it with PutPrivacyRequest. Rows follow R.array.settings_all_friends_nobody.
 */
public class SettingsGeoFragment extends SettingsSingleSelectFragment {
    /**
     * Separate from any manager the host activity may have; it is started in onStart and asked to
     * stop in onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
    private ProgressDialog changeSaveDialog;
    /**
     * The same object EditProfile holds, so a change here is seen by every other reader of
     * EditProfile. It is null when EditProfile has no privacy, and row taps are then ignored.
     */
    private Privacy privacy;

    /**
     * Maps the three SettingsWhoPostFragment constants to rows 0, 1 and 2, matching the array
     * order. For example, FRIENDS gives 1. Null or any other string gives -1, which matches no
     * row.
     */
    public static int privacyToPosition(String value) {
        if (SettingsWhoPostFragment.ALL.equals(value)) return 0;
        if (SettingsWhoPostFragment.FRIENDS.equals(value)) return 1;
        if (SettingsWhoPostFragment.NOBODY.equals(value)) return 2;
        return -1;
    }

    /**
     * Inverse of privacyToPosition for rows 0 to 2; any other position gives null.
     */
    public static String positionToPrivacy(int position) {
        switch (position) {
            case 0:
                return SettingsWhoPostFragment.ALL;
            case 1:
                return SettingsWhoPostFragment.FRIENDS;
            case 2:
                return SettingsWhoPostFragment.NOBODY;
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        data = getResources().getStringArray(R.array.settings_all_friends_nobody);
        privacy = EditProfile.getInstance().getPrivacy();
        // Without a stored Privacy the inherited selection is left as it is.
        if (privacy != null) {
            selection = privacyToPosition(privacy.getSee_location());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public void setupToolbar(View v) {
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.settings_geo));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.inflateMenu(R.menu.menu_settings);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });
        // Menu items are consumed without any action.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (privacy == null) return;

                changeSaveDialog = new ProgressDialog(getActivity());
                changeSaveDialog.setMessage(getResources().getString(R.string.saving_change));
                changeSaveDialog.show();

                // A failed save puts the old value back.
                final String oldSeeLocation = privacy.getSee_location();
                // Set on the shared Privacy before the request is sent; PutPrivacyRequest is given
                // only the activity, not the new value.
                privacy.setSee_location(positionToPrivacy(position));

                spiceManager.execute(new PutPrivacyRequest(getActivity()), new RequestListener<StubResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        changeSaveDialog.dismiss();
                        // The inherited selection and adapter were not touched before success, so
                        // undoing the Privacy value is all that is needed.
                        privacy.setSee_location(oldSeeLocation);
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }

                    @Override
                    public void onRequestSuccess(StubResponse response) {
                        changeSaveDialog.dismiss();
                        // The arrow moves only after the server has accepted the change, so the
                        // screen never shows an unsaved choice.
                        selection = position;
                        adapter.setSelection(selection);
                    }
                });
            }
        });
    }
}
