/*
 * Fetches the privacy settings for the token held in Settings and stores them in the EditProfile
 * singleton before returning the response. It follows the same pattern as the language and
 * speciality requests.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.PrivacyResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PrivacyRequest extends RetrofitSpiceRequest<PrivacyResponse, TutjdutApi> {
    private Context context;

    public PrivacyRequest(Context context) {
        super(PrivacyResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.context = context;
    }

    @Override
    public PrivacyResponse loadDataFromNetwork() {
        // Needs an Activity context for the Settings lookup; a plain Context makes the cast throw.
        PrivacyResponse privacyResponse = getService().getPrivacy(Settings.getInstance((Activity)context).getAccess_token());
        EditProfile.getInstance().setPrivacy(privacyResponse.getData());
        return privacyResponse;
    }
}
