/*
 * Final password step of registration. The user types a password, which is sent together with the
 * phone number and activation code kept in the Register singleton. When the server answers with a
 * data value of 1, the password is stored back into Register and an automatic login starts with
 * phone and password. A successful login saves the returned access token in Settings and opens
 * MainActivity; a failed login opens LoginActivity instead. Both requests run through the spice
 * manager owned by the host StepSevenActivity, and a progress dialog covers only the set-password
 * request, not the login.
 */
package com.norroria.tutjdut.Fragments.Register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.Activities.Register.StepSevenActivity;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Post.LoginRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.SetPasswordRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.LoginResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

import retrofit.RetrofitError;

public class StepSevenFragment extends Fragment
{
    private static final String TAG = "StepSevenFragment";

    Toolbar toolbar;
    TextView login_text;
    LinearLayout main_container;

    EditText user_password;
    Button save_password_btn;

    SetPasswordRequest setPasswordRequest;
    ProgressDialog set_pass_waiter;

    /**
     * Rebuilt on every startNextStep call, so the field only holds the most recent login request.
     */
    LoginRequest loginRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.register_step_seven_fragment, parent, false);

        findWidgets(v);
        toolbarConfig();

        main_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(v, getActivity());
            }
        });

        // The phone is read once, when the view is created, and there is no null check here, so a
        // null phone is appended as the text "null" by string concatenation.
        login_text.setText(getResources().getString(R.string.your_login_text) + ": " + Register.getInstance().getPhone());

        save_password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a short toast and sends nothing; whitespace-only input is
                // not empty and is sent exactly as typed.
                if (user_password.getText().toString().isEmpty())
                {
                    Toast.makeText(getActivity(), "Введите пароль", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // set_pass_waiter is only assigned further down in onCreateView, but clicks
                    // can only arrive after the view has been returned, so the dialog exists by
                    // the time this runs.
                    set_pass_waiter.show();

                    // The phone and activation code come from Register, where StepSixFragment
                    // stores the code after the server has accepted it. The request is run with
                    // the cache key "tutjdut" and a one-second cache expiry, the same key and
                    // expiry the login request uses.
                    setPasswordRequest = new SetPasswordRequest(Register.getInstance().getPhone(), Register.getInstance().getActivation_code(), user_password.getText().toString());
                    ((StepSevenActivity) getActivity()).getSpiceManager().execute(setPasswordRequest, "tutjdut", DurationInMillis.ONE_SECOND, new SetPasswordListener());
                }
            }
        });

        // One dialog per created view; it is shown on every non-empty click and hidden and
        // dismissed in both callbacks of SetPasswordListener.
        set_pass_waiter = new ProgressDialog(getActivity());
        set_pass_waiter.setMessage(getResources().getString(R.string.save_password_dialog_text));

        return v;
    }


    /**
     * Binds the widgets by id; it must run before toolbarConfig and before the listeners are
     * attached, since both use these fields.
     */
    public void findWidgets(View v)
    {
        toolbar = (Toolbar) v.findViewById(R.id.step_two_toolbar);
        login_text = (TextView) v.findViewById(R.id.login_text);
        main_container = (LinearLayout) v.findViewById(R.id.main_container);
        user_password = (EditText) v.findViewById(R.id.user_password);
        save_password_btn = (Button) v.findViewById(R.id.save_password_btn);
    }


    /**
     * Back navigation returns to the activity's declared parent through NavUtils and plays the
     * back fade animations; menu item clicks are reported as handled without doing anything.
     */
    public void toolbarConfig()
    {
        toolbar.setTitle(getActivity().getResources().getString(R.string.register_text));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.navigateUpFromSameTask(getActivity());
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
     * These lifecycle overrides only call through to Fragment and add no behaviour of their own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Only called after the server has accepted the password. It reads the password from Register,
     * so setPassword must happen first, as onRequestSuccess does.
     */
    public void startNextStep()
    {
        loginRequest = new LoginRequest(Register.getInstance().getPhone(), Register.getInstance().getPassword(), "android", getActivity());
        ((StepSevenActivity) getActivity()).getSpiceManager().execute(loginRequest, "tutjdut", DurationInMillis.ONE_SECOND, new LoginRequestListener());
    }


    /**
     * An inner class, so its callbacks use the fragment's getActivity() and startActivity.
     */
    public final class LoginRequestListener implements RequestListener<LoginResponse>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // Any login failure, whatever its cause, leads to LoginActivity with the forward fade
            // animations.
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        @Override
        public void onRequestSuccess(LoginResponse result)
        {
            // The access token is written to Settings before MainActivity is started.
            Settings.getInstance(getActivity()).setAccess_token(result.getAccess_token());

            Intent i = new Intent(getActivity(), MainActivity.class);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    public final class SetPasswordListener implements RequestListener<CheckCodeResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // The waiter is closed before any branch, so it is gone even on the early return
            // below.
            set_pass_waiter.hide();
            set_pass_waiter.dismiss();
            try
            {
                // Only an HTTP 422 from Retrofit passes the server's own response to the error
                // dialog. Any other status, a cause that is not a RetrofitError, or an exception
                // thrown while reading the status (for example when there is no response) falls
                // through to the generic check_code_error_text below.
                if (spiceException.getCause() instanceof RetrofitError)
                {
                    RetrofitError error = (RetrofitError) spiceException.getCause();

                    if (error.getResponse().getStatus() == 422)
                    {
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), error.getResponse());
                        return;
                    }
                }
            }
            catch (Exception e)
            {

            }

            ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.check_code_error_text);
        }

        @Override
        public void onRequestSuccess(CheckCodeResponse result)
        {
            set_pass_waiter.hide();
            set_pass_waiter.dismiss();

            // getData() must not be null, and only a value equal to the boxed Integer 1 counts as
            // success; a Long 1L or the string "1" would show activation_code_failed instead.
            if (result.getData().equals(1))
            {
                // The password is read from the field again at this point, so an edit made while
                // the request was running is the value that gets stored and used for login.
                Register.getInstance().setPassword(user_password.getText().toString());
                startNextStep();
            }
            else
            {
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.activation_code_failed);
            }
        }
    }
}
