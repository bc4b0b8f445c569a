/*
 * Sends feedback for a single vacancy, identified by its id, with the access token from Settings.
 * Unlike the other requests here, it keeps the library's default retry policy.
 */
package com.norroria.tutjdut.RestCore.Requests.Put;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PutFeedbackRequest extends RetrofitSpiceRequest<StubResponse, TutjdutApi> {

    private String vacancyId;
    private Context context;

    public PutFeedbackRequest(Context context, int id) {
        super(StubResponse.class, TutjdutApi.class);
        // The int id is turned into a string once, so 42 is sent as "42".
        this.vacancyId = String.valueOf(id);
        this.context = context;
    }

    @Override
    public StubResponse loadDataFromNetwork() {
        // The token comes before the vacancy id here, unlike calls such as putPassword, where the
        // token comes last.
        return getService().feedback(
                Settings.getInstance((Activity) context).getAccess_token(),
                vacancyId);
    }
}
