/*
 * Changes the account password from three fields: old password, new password and new password
 * again. Save hides the keyboard, shows a progress dialog and compares the two new entries. A
 * mismatch only shows a toast. A match sends a PutChangePasswordRequest with the old and new
 * password through a SpiceManager started on first use. Success shows a toast and the screen stays
 * open. Failure shows an error dialog. onDestroy stops the manager if one was made.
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
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Put.PutChangePasswordRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutRetrofitSpiceService;

public class SettingsChangePasswordFragment extends Fragment{

    private Button save;
    private EditText oldPassword;
    private EditText password;
    private EditText againPassword;

    /**
     * Replaced on each Save click. The mismatch branch and both request callbacks hide whichever
     * dialog this field holds.
     */
    private ProgressDialog changeSaveDialog;

    private SpiceManager spiceManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_settings_change_password, container, false);
        setupToolbar(v);
        findWidgets(v);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is dismissed through the repeat-password field before any dialog or
                // toast appears.
                KeyboardHelper.hideKeyboard(againPassword, getActivity());

                changeSaveDialog = new ProgressDialog(getActivity());
                changeSaveDialog.setMessage(getResources().getString(R.string.saving_change));
                // The dialog is shown before the comparison, so the mismatch branch has to hide it
                // again.
                changeSaveDialog.show();

                String oldPassStr = oldPassword.getText().toString();
                String passStr = password.getText().toString();
                String againPassStr = againPassword.getText().toString();

                // Plain String.equals: the match is case-sensitive and nothing is trimmed, so
                // "secret" and "secret " count as different and no request is sent.
                if(!passStr.equals(againPassStr)){
                    changeSaveDialog.hide();
                    Toast.makeText(getActivity(), R.string.passwords_not_equals, Toast.LENGTH_SHORT).show();
                }else {

                    // Only the old and the new password go into the request. The repeated entry is
                    // used only for the check above.
                    PutChangePasswordRequest request = new PutChangePasswordRequest(oldPassStr, passStr, getActivity());
                    // Started once and reused by later attempts on this screen.
                    if (spiceManager == null) {
                        spiceManager = new SpiceManager(TutjdutRetrofitSpiceService.class);
                        spiceManager.start(getActivity());
                    }

                    spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND, new RequestListener<StubResponse>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            // The error dialog is shown first, then the progress dialog is hidden.
                            ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
                            changeSaveDialog.hide();
                        }

                        @Override
                        public void onRequestSuccess(StubResponse stubResponse) {
                            // The fields are not cleared and the screen is not closed after
                            // success.
                            changeSaveDialog.hide();
                            Toast.makeText(getActivity(), R.string.passwords_was_change, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        if (spiceManager != null) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    /**
     * Titles the toolbar and adds a back icon that pops the screen with a fade transition. Menu
     * item clicks are consumed with no action.
     */
    public void setupToolbar(View v){
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.settings_change_password));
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
     * Binds the three password fields and the Save button. onCreateView calls it before attaching
     * the click listener.
     */
    private void findWidgets(View v){
        oldPassword = (EditText) v.findViewById(R.id.change_password_old);
        password = (EditText) v.findViewById(R.id.change_password_new);
        againPassword = (EditText) v.findViewById(R.id.change_password_new_again);
        save = (Button) v.findViewById(R.id.change_password_save);
    }
}
