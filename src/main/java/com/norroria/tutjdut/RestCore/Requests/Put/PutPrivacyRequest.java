/*
 * Sends the privacy choices held in EditProfile to the server with the token from Settings. It
 * uses the policy from NotRetryPolicy.factory(), and the context must be an Activity for the
 * Settings cast.
 */
package com.norroria.tutjdut.RestCore.Requests.Put;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.Models.Privacy;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PutPrivacyRequest extends RetrofitSpiceRequest<StubResponse, TutjdutApi> {

    private Context context;

    public PutPrivacyRequest(Context context) {
        super(StubResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.context = context;
    }

    @Override
    public StubResponse loadDataFromNetwork() {
        // The values are read when the request runs, so EditProfile must already hold a Privacy
        // object.
        Privacy tmpPrivacy = EditProfile.getInstance().getPrivacy();

        Log.e("Put privacy", "executed");

        // Only the post setting and the see-location setting are sent.
        return getService().putPrivacy(tmpPrivacy.getPost(), tmpPrivacy.getSee_location(),
                Settings.getInstance((Activity) context).getAccess_token());
    }
}
