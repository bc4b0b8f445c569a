/*
 * Final registration step: takes the user's phone number and their acceptance of the user
 * agreement, then sends the registration request. The phone goes into the shared Register
 * singleton. The request runs through the host StepFiveActivity's SpiceManager, and a progress
 * dialog stays up until RegisterRequestListener gets the result. Success moves on to
 * StepSixActivity. A 422 response whose error meta carries a has_password value opens the
 * phone-registered dialog, whose outcome SendSmsListener handles; other failures show a generic
 * error.
 */
package com.norroria.tutjdut.Fragments.Register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.Register.StepFiveActivity;
import com.norroria.tutjdut.Activities.Register.StepSixActivity;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.Dialogs.InfoDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.Helpers.RetrofitHelper;
import com.norroria.tutjdut.Libs.MaskedWatcher;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Post.RegisterRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.Errors.RegisterUserErrorResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.RegisterResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;

import retrofit.RetrofitError;

public class StepFiveFragment extends Fragment {
    private static final String TAG = "StepFiveFragment";

    Toolbar toolbar;
    EditText phone_field;
    Button register_btn;
    LinearLayout main_container;
    ToggleButton acceptButton;
    TextView conditionText;

    /**
     * Created anew on each register attempt and closed by RegisterRequestListener on both success
     * and failure.
     */
    ProgressDialog register_waiter;

    /**
     * Holds the latest request sent; a new one is built on every accepted tap.
     */
    RegisterRequest registerRequest;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.register_step_five_fragment, parent, false);

        findWidgets(v);
        // toolbarConfig reads the toolbar field, so findWidgets must run first.
        toolbarConfig();

        main_container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Tapping empty space in the layout hides the soft keyboard.
               KeyboardHelper.hideKeyboard(v,getActivity());
            }
        });

        register_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty phone field stops here with a toast, and nothing is stored or sent.
                if(phone_field.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.enter_your_phone_text),Toast.LENGTH_SHORT).show();
                } else {
                    // The phone is stored before the acceptance check, so it stays in Register
                    // even when the user has not accepted.
                    if(phone_field.getText() != null)
                        Register.getInstance().setPhone(phone_field.getText().toString());

                    // If the agreement is not accepted, an error dialog is shown and no request is
                    // made.
                    if(!acceptButton.isChecked()) {
                        ErrorDialogsHelper.httpErrorDialog(getActivity(),R.string.you_do_not_accept);
                    } else {
                        register_waiter = new ProgressDialog(getActivity());
                        register_waiter.setMessage(getResources().getString(R.string.register_waiter_text));
                        register_waiter.show();

                        // Runs through the host activity's SpiceManager under the cache key
                        // "tutjdut" with a one-second cache duration; the cast requires the host
                        // to be StepFiveActivity.
                        registerRequest = new RegisterRequest();
                        ((StepFiveActivity)getActivity()).getSpiceManager().execute(registerRequest,"tutjdut",DurationInMillis.ONE_SECOND, new RegisterRequestListener());
                    }
                }
            }
        });

        // Phone number input limited to 12 digits
        phone_field.addTextChangedListener(new MaskedWatcher(phone_field,"############"));

        return v;
    }

    /**
     * Binds every widget field and fills in the agreement text; onCreateView attaches its
     * listeners only after this has run.
     */
    public void findWidgets(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.step_two_toolbar);
        phone_field = (EditText) v.findViewById(R.id.phone_number);
        register_btn = (Button) v.findViewById(R.id.register_btn);
        main_container = (LinearLayout) v.findViewById(R.id.main_container);

        acceptButton = (ToggleButton) v.findViewById(R.id.accept_condition_button);
        conditionText = (TextView)v.findViewById(R.id.condition_text);

        String iAcceptText = getString(R.string.i_accept1);
        String condition = getString(R.string.i_accept2);
        // The agreement text is built as HTML: the first string, then a link whose visible text is
        // the second string. LinkMovementMethod below makes that link open when tapped.
        conditionText.setText(
                Html.fromHtml(iAcceptText + "<a href=\"http://service-host.example/user/agreement\"> " + condition + "</a> "));
        conditionText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void toolbarConfig() {
        toolbar.setTitle(getActivity().getResources().getString(R.string.register_text));
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to the parent activity declared for this one, not to the previous back
                // stack entry, using the reversed fade animations.
                NavUtils.navigateUpFromSameTask(getActivity());
                getActivity().overridePendingTransition(R.anim.fade_in_back,R.anim.fade_out_back);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu click is consumed without any action.
                return true;
            }
        });
    }

    /**
     * The lifecycle overrides from here down only call through to Fragment.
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
     * Shared by both listeners; starts step six with the forward fade animation.
     */
    public void startNextStep() {
        Intent i = new Intent(getActivity(), StepSixActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Handles the result of the request that the phone-registered dialog starts.
     */
    public final class SendSmsListener implements RequestListener<CheckCodeResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if(spiceException.getCause() instanceof RetrofitError) {
                RetrofitError error = (RetrofitError) spiceException.getCause();
                // Only a 422 with an actual HTTP response gets the server request error. A missing
                // response or any other status falls through to the check code error below.
                if(error.getResponse() != null && error.getResponse().getStatus() == 422) {
                    ErrorDialogsHelper.httpErrorDialog(getActivity(),R.string.server_request_error);
                    return;
                }
            }
                ErrorDialogsHelper.httpErrorDialog(getActivity(),R.string.check_code_error_text);
        }

        @Override
        public void onRequestSuccess(CheckCodeResponse result) {
            startNextStep();
        }
    }

    public final class RegisterRequestListener implements RequestListener<RegisterResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The waiter is closed before any dialog appears, so it does not stay over the error
            // or the next screen.
            register_waiter.hide();
            register_waiter.dismiss();

            if(spiceException.getCause() instanceof RetrofitError) {
                try {
                    RetrofitError error = (RetrofitError) spiceException.getCause();
                    // Any exception in this block falls through to the generic register error, for
                    // example no HTTP response on a network failure, an unparsable body or a
                    // missing meta.
                    int status = error.getResponse().getStatus();
                    String resp_json = RetrofitHelper.getRawResponseBody(error.getResponse());
                    Gson gson = new Gson();
                    RegisterUserErrorResponse errorResponse = gson.fromJson(resp_json,RegisterUserErrorResponse.class);
                    // A boxed Boolean, so a missing value stays null and does not open the
                    // registered dialog.
                    Boolean has_password = errorResponse.getMeta().getHas_password();

                    // Phone already registered: offer the follow-up dialog instead of a generic error
                    if(status == 422 && has_password != null) {
                        // The dialog gets the raw error response, the activity's SpiceManager, the
                        // has_password flag and a new SendSmsListener, which is where this
                        // fragment handles its result.
                        InfoDialogsHelper.PhoneRegisteredDialog(getActivity(),error.getResponse(),((StepFiveActivity)getActivity()).getSpiceManager(),has_password,new SendSmsListener());
                        return;
                    }
                } catch(Exception e) {

                }
            }

            ErrorDialogsHelper.httpErrorDialog(getActivity(),R.string.register_error);
        }

        @Override
        public void onRequestSuccess(RegisterResponse result) {
            // On success the waiter is closed before moving on to step six.
            register_waiter.hide();
            register_waiter.dismiss();

            startNextStep();
        }
    }
}
