/*
 * Fetches the language list for the access token held in the Settings singleton and stores it in
 * EditProfile. It then saves the selected language's id to preferences and returns the response.
 * The token is read when the request runs, which requires the context to be an Activity.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.SettingsLanguage;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.LangResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class MyLangRequest extends RetrofitSpiceRequest<LangResponse, TutjdutApi> {
    Context mContext;
    public MyLangRequest(Context context) {
        super(LangResponse.class, TutjdutApi.class);
        mContext = context;
        this.setRetryPolicy(NotRetryPolicy.factory());
    }

    @Override
    public LangResponse loadDataFromNetwork() {
        // The cast throws ClassCastException unless the constructor was given an Activity.
        LangResponse langResponse = getService().getMyLang(Settings.getInstance((Activity)mContext).getAccess_token());
        EditProfile.getInstance().setLanguages(langResponse.getData());
        // Only the first entry flagged selected is saved; if none is selected, the stored
        // preference is left as it was.
        for(SettingsLanguage l : langResponse.getData())
            if (l.isSelected()) {
                PreferenceHelper.setLang(mContext, l.getId());
                break;
            }
        return langResponse;
    }
}
