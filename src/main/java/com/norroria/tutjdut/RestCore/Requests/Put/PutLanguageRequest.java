/*
 * Sends the chosen language string to the server for the current user with the access token from
 * Settings. It uses the policy from NotRetryPolicy.factory(), and the context must be an Activity
 * for the Settings cast.
 */
package com.norroria.tutjdut.RestCore.Requests.Put;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PutLanguageRequest extends RetrofitSpiceRequest<StubResponse, TutjdutApi> {

    private String language;
    private Context context;

    public PutLanguageRequest(String language, Context context) {
        super(StubResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.language = language;
        this.context = context;
    }

    @Override
    public StubResponse loadDataFromNetwork() {
        // The language string is passed through as given, with no check for null or an empty
        // value.
        return getService().putMyLanguage(
                language,
                Settings.getInstance((Activity) context).getAccess_token());
    }
}
