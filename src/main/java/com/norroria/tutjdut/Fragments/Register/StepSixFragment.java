/*
 * Activation-code step of registration. The user enters the code received for the phone stored in
 * the Register singleton, and the server check decides whether StepSevenActivity is opened. A
 * second button asks the server to resend the SMS and reports the result in an info or error
 * dialog. Both requests run through the spice manager of the host StepSixActivity, each with its
 * own progress dialog that is shown on click and closed in both callbacks of the matching
 * listener. The entered code is written into Register only after the server accepts it, and step
 * seven reads it from there.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.Activities.Register.StepSevenActivity;
import com.norroria.tutjdut.Activities.Register.StepSixActivity;
import com.norroria.tutjdut.Helpers.Dialogs.ErrorDialogsHelper;
import com.norroria.tutjdut.Helpers.Dialogs.InfoDialogsHelper;
import com.norroria.tutjdut.Helpers.KeyboardHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Post.CheckCodeRequest;
import com.norroria.tutjdut.RestCore.Requests.Post.RetrySendSmsRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;

import retrofit.RetrofitError;

public class StepSixFragment extends Fragment
{
    private static final String TAG = "StepSixFragment";

    Toolbar toolbar;
    TextView phone_text;
    Button activate_btn;

    RelativeLayout main_container;
    EditText activation_code;

    Button retry_sms_btn;

    ProgressDialog check_waiter;
    ProgressDialog send_sms_waiter;

    CheckCodeRequest checkCodeRequest;
    RetrySendSmsRequest retrySendSmsRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.register_step_six_fragment, parent, false);

        findWidgets(v);
        toolbarConfig();

        main_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(v, getActivity());
            }
        });

        // The hint is only filled in when a phone is known; otherwise the layout's own text stays.
        // Both requests below still send getPhone() as it is.
        if (Register.getInstance().getPhone() != null)
        {
            phone_text.setText(getResources().getString(R.string.activation_code_sended) + " (" + Register.getInstance().getPhone() + ")");
        }

        activate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code shows a toast and returns early, so no dialog appears and no
                // request is sent.
                if (activation_code.getText().toString().isEmpty())
                {
                    Toast.makeText(getActivity(), getResources().getString(R.string.enter_your_activation_code_text), Toast.LENGTH_SHORT).show();
                    return;
                }

                // check_waiter is created further down in onCreateView; a click can only happen
                // after the view is returned, and by then the dialog exists.
                check_waiter.show();

                // Sent through execute without a cache key, which in RoboSpice runs the request
                // without caching its result.
                checkCodeRequest = new CheckCodeRequest(Register.getInstance().getPhone(), activation_code.getText().toString());
                ((StepSixActivity) getActivity()).getSpiceManager().execute(checkCodeRequest, new CheckCodeListener());
            }
        });

        retry_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no input check here, so every click sends a resend request with
                // whatever phone Register holds, null included.
                send_sms_waiter.show();
                retrySendSmsRequest = new RetrySendSmsRequest(Register.getInstance().getPhone());
                ((StepSixActivity) getActivity()).getSpiceManager().execute(retrySendSmsRequest, new RetrySendSmsListener());
            }
        });

        // Each request has its own dialog, so the two flows show different messages and are closed
        // independently by their own listeners.
        check_waiter = new ProgressDialog(getActivity());
        check_waiter.setMessage(getResources().getString(R.string.check_code_waiter_text));

        send_sms_waiter = new ProgressDialog(getActivity());
        send_sms_waiter.setMessage(getResources().getString(R.string.request_retry_send_sms_waiter_text));

        return v;
    }

    /**
     * Looks up every widget the other methods use; onCreateView calls it before anything touches
     * these fields.
     */
    public void findWidgets(View v)
    {
        toolbar = (Toolbar) v.findViewById(R.id.step_two_toolbar);
        phone_text = (TextView) v.findViewById(R.id.your_phone_text);
        activate_btn = (Button) v.findViewById(R.id.activate_btn);
        main_container = (RelativeLayout) v.findViewById(R.id.main_container);
        activation_code = (EditText) v.findViewById(R.id.activation_code);
        retry_sms_btn = (Button) v.findViewById(R.id.retry_sms_btn);
    }


    /**
     * The up arrow navigates to the parent activity with the back fade animations; menu items are
     * consumed by returning true with no action.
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
     * These lifecycle overrides only delegate to Fragment.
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
     * Reads the code from the field at the moment the server answered, not at the moment the
     * request was sent, then opens StepSevenActivity with the forward fade animations.
     */
    private void startNextStep()
    {
        Register.getInstance().setActivation_code(activation_code.getText().toString());

        Intent i = new Intent(getActivity(), StepSevenActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Uses CheckCodeResponse as its result type: a data value of 1 shows the retry_sms_sended info
     * dialog, and any other value is reported as phone_not_registered.
     */
    public final class RetrySendSmsListener implements RequestListener<CheckCodeResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // Both calls run before any branch, so the dialog is closed even on the early return.
            send_sms_waiter.hide();
            send_sms_waiter.dismiss();
            try
            {
                // A 422 from Retrofit maps to server_request_error. Other statuses, causes that
                // are not a RetrofitError, and exceptions while reading the response all end in
                // check_code_error_text, the same text the code check uses.
                if (spiceException.getCause() instanceof RetrofitError)
                {
                    RetrofitError error = (RetrofitError) spiceException.getCause();

                    if (error.getResponse().getStatus() == 422)
                    {
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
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
            send_sms_waiter.hide();
            send_sms_waiter.dismiss();
            // getData() must not be null; it is compared with the boxed Integer 1, so a Long or
            // String value would take the else branch.
            if (result.getData().equals(1))
            {
                InfoDialogsHelper.simpleDialog(getActivity(), R.string.retry_sms_sended);
            }
            else
            {
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.phone_not_registered);
            }
        }
    }

    /**
     * Handles the code check; a data value of 1 is the only path to startNextStep.
     */
    public final class CheckCodeListener implements RequestListener<CheckCodeResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            check_waiter.hide();
            check_waiter.dismiss();
            try
            {
                // Same mapping as RetrySendSmsListener: unlike step seven, the 422 response body
                // is not shown, only the fixed server_request_error text.
                if (spiceException.getCause() instanceof RetrofitError)
                {
                    RetrofitError error = (RetrofitError) spiceException.getCause();

                    if (error.getResponse().getStatus() == 422)
                    {
                        ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.server_request_error);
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
            check_waiter.hide();
            check_waiter.dismiss();
            // For example, data 1 saves the code and moves on, while data 0 shows
            // activation_code_failed and keeps the user on this screen to retype the code or
            // request another SMS.
            if (result.getData().equals(1))
            {
                startNextStep();
            }
            else
            {
                ErrorDialogsHelper.httpErrorDialog(getActivity(), R.string.activation_code_failed);
            }
        }
    }
}
