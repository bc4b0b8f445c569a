package com.norroria.tutjdut.Helpers.Dialogs;

import android.content.Context;
import android.app.AlertDialog;

import com.google.gson.Gson;
import com.norroria.tutjdut.Helpers.RetrofitHelper;
import com.norroria.tutjdut.R;
import com.norroria.tutjdut.RestCore.ResponseObjects.Errors.SimpleErrorResponse;

import retrofit.client.Response;

/**
 * Modal error alerts with one OK button.
 */
public class ErrorDialogsHelper {

    public static void httpErrorDialog(Context context, int messageRes) {
        httpErrorDialog(context, context.getString(messageRes));
    }

    /**
     * A null message shows the generic server error text.
     */
    public static void httpErrorDialog(Context context, String message) {
        if (message == null) {
            message = context.getString(R.string.server_request_error);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.core_error_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows the error_description of an error body {"error":..,"error_description":..}; the
     * generic server error text when the body has none.
     */
    public static void httpErrorDialog(Context context, Response response) {
        String message = null;
        String body = RetrofitHelper.getRawResponseBody(response);
        SimpleErrorResponse error = new Gson().fromJson(body, SimpleErrorResponse.class);
        if (error != null) {
            message = error.getError_description();
        }
        httpErrorDialog(context, message);
    }
}
