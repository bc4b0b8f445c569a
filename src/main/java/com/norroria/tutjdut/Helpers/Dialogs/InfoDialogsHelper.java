package com.norroria.tutjdut.Helpers.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.app.AlertDialog;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.listener.RequestListener;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.Requests.Post.RetrySendSmsRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;

import retrofit.client.Response;

/**
 * Information and confirmation alerts.
 */
public class InfoDialogsHelper {

    public static void simpleDialog(Context context, int messageRes) {
        new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks before leaving. Yes closes every activity of the app's task (LoginActivity under
     * MainActivity too, which would otherwise log straight back in from the stored token).
     */
    public static void exitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.core_exit_question)
                .setPositiveButton(R.string.core_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.finishAffinity(activity);
                    }
                })
                .setNegativeButton(R.string.core_no, null)
                .show();
    }

    /**
     * The phone given at registration already has an account. With a password the user is offered
     * a password reset, without one to finish the registration; either way OK sends a new code
     * to Register's phone, and the listener gets the answer.
     */
    public static void PhoneRegisteredDialog(Activity activity, Response response, final SpiceManager spiceManager,
                                             Boolean hasPassword, final RequestListener<CheckCodeResponse> listener) {
        int message = Boolean.TRUE.equals(hasPassword)
                ? R.string.core_phone_registered_with_password
                : R.string.core_phone_registered_without_password;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RetrySendSmsRequest request = new RetrySendSmsRequest(Register.getInstance().getPhone());
                        spiceManager.execute(request, "tutjdut", DurationInMillis.ONE_SECOND, listener);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
