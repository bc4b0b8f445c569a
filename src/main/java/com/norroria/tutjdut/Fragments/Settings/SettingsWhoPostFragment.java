/*
 * Lets the user choose who may post to them, saving each choice to the server right away. onCreate
 * loads the option labels and reads the Privacy object from EditProfile. It maps the post value to
 * a row with SettingsGeoFragment's mapping; without a Privacy object, selection stays 0 and taps
 * are ignored. A tap writes the new value into that object and sends PutPrivacyRequest through a
 * SpiceManager started on first use. Success moves the check mark, and failure restores the old
 * value. onDestroy stops the manager.
 */
package com.norroria.tutjdut.Fragments.Settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Adapters.Settings.SettingsSingleSelectAdapter;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Models.Privacy;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Put.PutPrivacyRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;

public class SettingsWhoPostFragment extends SettingsSingleSelectFragment {
    private ProgressDialog changeSaveDialog;
    /**
     * Reference obtained in onCreate; taps edit it in place before the request is sent.
     */
    Privacy privacy;

    /**
     * Stays null until the first tap, which is why onDestroy checks it.
     */
    private SpiceManager spiceManager;

    public static final String ALL = "all";
    public static final String FRIENDS = "friends";
    public static final String NOBODY = "nobody";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        data = getResources().getStringArray(R.array.settings_all_friends_nobody);

        privacy = EditProfile.getInstance().getPrivacy();
        if (privacy != null) {
            // Uses the same row mapping as SettingsGeoFragment, and the tap handler converts back
            // with positionToPrivacy.
            selection = SettingsGeoFragment.privacyToPosition(privacy.getPost());
        }
    }

    @Override
    public void setupToolbar(View v) {
        final Toolbar toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.settings_who_might_post));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.inflateMenu(R.menu.menu_settings);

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
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // With no Privacy loaded, a tap shows no dialog and sends nothing.
                if (privacy == null) return;

                changeSaveDialog = new ProgressDialog(getActivity());
                changeSaveDialog.setMessage(getResources().getString(R.string.saving_change));
                changeSaveDialog.show();

                // privacy is changed in place before the request runs; a failed save puts the old
                // value back.
                final String oldPost = privacy.getPost();
                // The row index is turned back into a privacy value with the inverse of the
                // mapping used in onCreate.
                privacy.setPost(SettingsGeoFragment.positionToPrivacy(position));

                PutPrivacyRequest privacyRequest = new PutPrivacyRequest(getActivity());
                // The SpiceManager is created and started on the first tap and stopped in onDestroy.
                if (spiceManager == null) {
                    spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);

                    spiceManager.start(getActivity());
                }

                spiceManager.execute(privacyRequest, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<StubResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        changeSaveDialog.hide();
                        // Restores the value captured before the change, so the local Privacy
                        // matches what the server last accepted.
                        privacy.setPost(oldPost);

                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }

                    @Override
                    public void onRequestSuccess(StubResponse response) {
                        changeSaveDialog.hide();

                        // Hides the check image on every row currently attached to the list, then
                        // shows it on the tapped row; the adapter's selection is updated too.
                        for (int i = 0; i < parent.getChildCount(); ++i) {
                            View prevView = parent.getChildAt(i);
                            SettingsSingleSelectAdapter.ViewHolder prevHolder = (SettingsSingleSelectAdapter.ViewHolder) prevView.getTag();
                            prevHolder.image.setVisibility(View.GONE);
                        }

                        SettingsSingleSelectAdapter.ViewHolder currentHolder = (SettingsSingleSelectAdapter.ViewHolder) view.getTag();
                        currentHolder.image.setVisibility(View.VISIBLE);

                        // Keeps the field in step so a rebuilt view starts from the saved row.
                        selection = position;
                        adapter.setSelection(selection);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null when no row was ever tapped.
        if (spiceManager != null) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }
}
