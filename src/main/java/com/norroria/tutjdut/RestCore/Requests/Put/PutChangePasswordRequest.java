/*
 * Sends the user's old and new password to the server with the access token kept in Settings and
 * returns the server's stub response. The context must be an Activity for the Settings cast.
 */
package com.norroria.tutjdut.RestCore.Requests.Put;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PutChangePasswordRequest extends RetrofitSpiceRequest<StubResponse, TutjdutApi> {

    private Context context;
    private String oldPassword;
    private String password;

    public PutChangePasswordRequest(String oldPassword, String newPassword, Context context) {
        super(StubResponse.class, TutjdutApi.class);
        // Replaces the default retry policy with the one from NotRetryPolicy.factory().
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.oldPassword = oldPassword;
        this.password = newPassword;
        this.context = context;
    }

    @Override
    public StubResponse loadDataFromNetwork() {
        // The token is fetched when the request runs, not when it is built.
        return getService().putPassword(
                oldPassword,
                password,
                Settings.getInstance((Activity) context).getAccess_token());
    }
}
