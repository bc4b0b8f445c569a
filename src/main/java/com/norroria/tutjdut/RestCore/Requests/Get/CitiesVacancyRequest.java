/*
 * Loads the list of cities from the server, signed with the access token stored in Settings.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CitiesResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class CitiesVacancyRequest extends RetrofitSpiceRequest<CitiesResponse, TutjdutApi> {

    Context context;
    public CitiesVacancyRequest(Context context) {
        super(CitiesResponse.class, TutjdutApi.class);
        this.context = context;
    }

    @Override
    public CitiesResponse loadDataFromNetwork() {
        // The context must be an Activity for this Settings lookup; no retry policy is set, so
        // RoboSpice's default applies.
        return getService().getCities(Settings.getInstance((Activity)context).getAccess_token());
    }
}
