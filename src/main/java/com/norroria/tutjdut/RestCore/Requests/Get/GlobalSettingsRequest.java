/*
 * Loads the current user's profile, languages, specialities and privacy settings in four
 * sequential calls and stores each into singletons (EditProfile, Settings, NavCounters). The
 * StubResponse it returns carries none of that data, so callers read the singletons after success.
 * Every call reads the token from Settings again.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.LangResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.PrivacyResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.SpecialitiesResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class GlobalSettingsRequest extends RetrofitSpiceRequest<StubResponse, TutjdutApi> {
    private Context context;
    private String access_token;
    private Integer id;

    public GlobalSettingsRequest(Context context) {
        super(StubResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.context = context;
    }

    @Override
    public StubResponse loadDataFromNetwork() {

        // The context must be an Activity, since every Settings.getInstance call in this method
        // casts it.
        OnePeopleResponse result = getService().getMe(Settings.getInstance((Activity)context).getAccess_token());
        NavCounters.getInstance().setAllCounters(result.getMeta().getBadges(), context);
        EditProfile.getInstance().setMe(result.getData());
        Settings.getInstance((Activity) context).setUser(result.getData());
        // The four calls run one after another; if a later one throws, the earlier singleton
        // writes remain, so EditProfile can hold a new profile next to older languages or privacy.
        LangResponse lang = getService().getMyLang(Settings.getInstance((Activity)context).getAccess_token());
        EditProfile.getInstance().setLanguages(lang.getData());
        SpecialitiesResponse spec = getService().getMySpecialities(Settings.getInstance((Activity)context).getAccess_token());

        EditProfile.getInstance().setSpecialities(spec.getData());
        PrivacyResponse privacy = getService().getPrivacy(Settings.getInstance((Activity)context).getAccess_token());
        EditProfile.getInstance().setPrivacy(privacy.getData());
        // A new empty StubResponse only signals that all four loads finished.
        return new StubResponse();
    }
}
