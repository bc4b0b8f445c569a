/*
 * Sends the profile being edited, held in EditProfile, to the server. The user returned by the
 * server is then stored back into both EditProfile and Settings. The context must be an Activity
 * for the Settings cast.
 */
package com.norroria.tutjdut.RestCore.Requests.Put;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PutMeRequest extends RetrofitSpiceRequest<OnePeopleResponse, TutjdutApi>{

    private Context context;

    public PutMeRequest(Context context) {
        super(OnePeopleResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.context = context;
    }

    @Override
    public OnePeopleResponse loadDataFromNetwork() {

        // EditProfile must hold a user whose country of origin is set, since its id is read
        // directly.
        User tmp = EditProfile.getInstance().getMe();

        OnePeopleResponse resultUser = getService().putMe(tmp.getFirst_name(), tmp.getLast_name(),
                tmp.getAbout(), tmp.getCountry_origin().getId(), tmp.getGender(), Settings.getInstance((Activity)context).getAccess_token());

        // Both singletons get the server's copy, so the edit screen and the rest of the app agree
        // with what the server saved.
        EditProfile.getInstance().setMe(resultUser.getData());
        Settings.getInstance((Activity) context).setUser(resultUser.getData());

        return resultUser;
    }
}
