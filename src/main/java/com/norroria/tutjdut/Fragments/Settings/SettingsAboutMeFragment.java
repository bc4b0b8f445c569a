/*
 * Shows the first name, last name and about text of the User held by the EditProfile singleton,
 * and saves edits to them through a PutMeRequest. Pressing Save copies the typed text into that
 * User before the request is created. A RoboSpice SpiceManager is created and started on the first
 * save and stopped in onDestroy. On success the screen closes through a back press. On failure the
 * User gets its previous values back and an error dialog is shown.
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
import android.widget.Button;
import android.widget.EditText;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Put.PutMeRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;

public class SettingsAboutMeFragment extends Fragment {

    private EditText name;
    private EditText lastName;
    private EditText about;
    private Button save;

    /**
     * The User from EditProfile. The save handler changes it in place and restores it if the
     * request fails.
     */
    private User me;
    private ProgressDialog changeSaveDialog;

    /**
     * Null until the first Save click starts it against the activity, which is why onDestroy
     * checks it.
     */
    private SpiceManager spiceManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_settings_about_me, container, false);
        setupToolbar(v);
        findWidgets(v);

        // Read on every view creation, so the fields show the profile values as they are at that
        // moment.
        me = EditProfile.getInstance().getMe();

        //bind data
        name.setText(me.getFirst_name());
        lastName.setText(me.getLast_name());
        about.setText(me.getAbout());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each click and stored in the field that both listener
                // callbacks hide.
                changeSaveDialog = new ProgressDialog(getActivity());
                changeSaveDialog.setMessage(getResources().getString(R.string.saving_change));
                changeSaveDialog.show();

                // Captured as final locals so the failure callback can undo the change. For
                // example, if the name was "Ann" and "Anna" is typed, a failed request sets it
                // back to "Ann".
                final String oldAbout = me.getAbout(), oldName = me.getFirst_name(), oldLastName = me.getLast_name();
                me.setAbout(about.getText().toString());
                me.setFirst_name(name.getText().toString());
                me.setLast_name(lastName.getText().toString());

                PutMeRequest putMeRequest = new PutMeRequest(getActivity());

                // Lazy start: later saves reuse the same running manager.
                if (spiceManager == null) {
                    spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
                    spiceManager.start(getActivity());
                }
                // RoboSpice arguments: "tutjdut" is the cache key and ONE_SECOND the cache expiry in
                // milliseconds.
                spiceManager.execute(putMeRequest, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<OnePeopleResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // On failure the old values go back on me; the fields keep what was typed.
                        changeSaveDialog.hide();
                        me.setAbout(oldAbout);
                        me.setFirst_name(oldName);
                        me.setLast_name(oldLastName);
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                    }

                    @Override
                    public void onRequestSuccess(OnePeopleResponse response) {
                        changeSaveDialog.hide();
                        // After a successful save the back press leaves this screen, returning to
                        // whatever is below it.
                        getActivity().onBackPressed();
                    }
                });

            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        // Stops the manager only if a save ever created it.
        if (spiceManager != null) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    /**
     * Titles the toolbar and adds a back icon that pops the screen with a fade transition. Menu
     * item clicks are reported as handled and do nothing.
     */
    public void setupToolbar(View v){
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.settings_about_me));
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
            public boolean onMenuItemClick(MenuItem menuItem) {
                return true;
            }
        });

    }


    /**
     * Binds the four widgets from the inflated layout. onCreateView calls it before reading or
     * filling them.
     */
    private void findWidgets(View v){
        name = (EditText) v.findViewById(R.id.about_me_name);
        lastName = (EditText) v.findViewById(R.id.about_me_lastname);
        about = (EditText) v.findViewById(R.id.about_me_about);
        save = (Button) v.findViewById(R.id.about_me_save);
    }
}
