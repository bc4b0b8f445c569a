/*
 * Fetches the current user's profile with the token from Settings, stores it in EditProfile and
 * back into Settings, refreshes navigation badges, and returns the same response to the caller.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class MeRequest extends RetrofitSpiceRequest<OnePeopleResponse, TutjdutApi> {
    private Context context;

    public MeRequest(Context context) {
        super(OnePeopleResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.context = context;
    }

    @Override
    public OnePeopleResponse loadDataFromNetwork() {
        // The context is cast to Activity for each Settings lookup, so the request must be built
        // with an Activity.
        OnePeopleResponse result = getService().getMe(Settings.getInstance((Activity) context).getAccess_token());
        EditProfile.getInstance().setMe(result.getData());
        Settings.getInstance((Activity) context).setUser(result.getData());
        // Badges are set after the profile is stored; if this line throws, both singletons already
        // hold the new profile but no result is delivered.
        NavCounters.getInstance().setAllCounters(result.getMeta().getBadges(), context);
        return result;
    }
}
