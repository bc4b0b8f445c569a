/*
 * Lets the user pick a gender from a single-choice list and saves each pick to the server right
 * away. onCreate fills the inherited data and selection from a string array and from the user held
 * by EditProfile, through sexToPosition, so the base class can build the list from them.
 * onViewCreated then adds the tap handler. A tap writes the new gender onto EditProfile's user,
 * sends PutMeRequest through a SpiceManager started on first use, and either moves the check mark
 * on success or restores the old gender on failure. onDestroy stops the manager.
 */
package com.norroria.tutjdut.Fragments.Settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Adapters.Settings.SettingsSingleSelectAdapter;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Put.PutMeRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;

public class SettingsSexFragment extends SettingsSingleSelectFragment {
    /**
     * Taken once in onCreate and used only for the initial row and the onPause logs; the tap
     * handler reads EditProfile again instead.
     */
    private User me;
    /**
     * Replaced on every tap; the request listeners hide and dismiss whatever dialog the field
     * holds when they run.
     */
    private ProgressDialog changeSaveDialog;
    /**
     * Stays null until the first tap, which is why onDestroy checks it.
     */
    private SpiceManager spiceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // data and selection must be set here, because the base onCreateView runs after onCreate
        // and reads both to build the adapter.
        data = getResources().getStringArray(R.array.settings_sex);

        me = EditProfile.getInstance().getMe();

        // The gender must be non-null, since sexToPosition calls equals on it.
        String textSex = me.getGender();

        selection = sexToPosition(textSex);
    }

    @Override
    public void setupToolbar(View v) {
        final Toolbar toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.settings_sex));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.inflateMenu(R.menu.menu_settings);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the back navigation first, then swaps in the reverse fade so the exit
                // animates backwards.
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_back);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu taps are consumed and do nothing on this screen.
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Logs the user captured in onCreate next to the one EditProfile holds now; the two differ
        // once EditProfile has swapped in a new user object.
        Log.d("sex trouble", "onPause : " + me.getGender());
        Log.d("sex trouble", "onPause from editProfile : " + EditProfile.getInstance().getMe().getGender());
    }

    // Maps the stored gender to its list row: male is 0, female is 1, anything else -1.
    public static int sexToPosition(String sex) {
        int position;

        // The match is case-sensitive: "female" gives 1, "male" gives 0, and "Male" or "" give -1.
        if (sex.equals("female")) {
            position = 1;
        } else {
            position = sex.equals("male") ? 0 : -1;
        }

        return position;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // list is set by the base onCreateView, which runs before onViewCreated, so it is not null
        // here.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                changeSaveDialog = new ProgressDialog(getActivity());
                changeSaveDialog.setMessage(getResources().getString(R.string.saving_change));
                changeSaveDialog.show();


                // Row 1 saves "female" and every other row saves "male", the reverse of
                // sexToPosition, so a tap on row 0 stores "male".
                String s = position == 1 ? "female" : "male";
                // The new gender is set on the user EditProfile holds now (PutMeRequest replaces it
                // with the server's copy after each save) before the request runs; a failed save puts
                // the old gender back.
                final String oldGender = EditProfile.getInstance().getMe().getGender();
                EditProfile.getInstance().getMe().setGender(s);

                PutMeRequest putMeRequest = new PutMeRequest(getActivity());
                // The SpiceManager is created and started on the first tap and stopped in onDestroy.
                if (spiceManager == null) {
                    spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);

                    spiceManager.start(getActivity());
                }

                spiceManager.execute(putMeRequest, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<OnePeopleResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        changeSaveDialog.hide();
                        changeSaveDialog.dismiss();
                        EditProfile.getInstance().getMe().setGender(oldGender);
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }

                    @Override
                    public void onRequestSuccess(OnePeopleResponse response) {
                        changeSaveDialog.hide();
                        changeSaveDialog.dismiss();

                        // Hides the check image on every row currently attached to the list, then
                        // shows it on the tapped row; the adapter's selection is updated too.
                        for (int i = 0; i < parent.getChildCount(); ++i) {
                            View prevView = parent.getChildAt(i);
                            // Each row's tag must be a SettingsSingleSelectAdapter.ViewHolder, or
                            // this cast throws.
                            SettingsSingleSelectAdapter.ViewHolder prevHolder = (SettingsSingleSelectAdapter.ViewHolder) prevView.getTag();
                            prevHolder.image.setVisibility(View.GONE);
                        }

                        SettingsSingleSelectAdapter.ViewHolder currentHolder = (SettingsSingleSelectAdapter.ViewHolder) view.getTag();
                        currentHolder.image.setVisibility(View.VISIBLE);

                        // Keeps the field in step with the saved row, so a view rebuilt by
                        // onCreateView starts from it.
                        selection = position;
                        adapter.setSelection(selection);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null when the user never tapped a row, so there is nothing to stop.
        if (spiceManager != null) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }
}
