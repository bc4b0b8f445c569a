/*
 * Fetches the specialities for the access token held in the Settings singleton, caches the list in
 * EditProfile, and returns the response to the listener.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.SpecialitiesResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class MySpecialitiesRequest extends RetrofitSpiceRequest<SpecialitiesResponse, TutjdutApi> {
    private Context context;

    public MySpecialitiesRequest(Context context) {
        super(SpecialitiesResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.context = context;
    }

    @Override
    public SpecialitiesResponse loadDataFromNetwork() {
        // The context must be an Activity. The token is looked up when the request runs, so a
        // token changed after construction is the one used.
        SpecialitiesResponse specialitiesResponse = getService().getMySpecialities(Settings.getInstance((Activity) context).getAccess_token());
        // This runs on the background thread, so EditProfile is already written when the listener
        // receives the response.
        EditProfile.getInstance().setSpecialities(specialitiesResponse.getData());
        return specialitiesResponse;
    }
}
