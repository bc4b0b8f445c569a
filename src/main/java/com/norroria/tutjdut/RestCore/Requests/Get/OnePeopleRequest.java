/*
 * Fetches one person's record by id and copies the badge counts from its meta into the NavCounters
 * singleton before returning it. The people cache is left untouched.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class OnePeopleRequest extends RetrofitSpiceRequest<OnePeopleResponse, TutjdutApi> {
    private Context context;
    private String access_token;
    private Integer id;

    public OnePeopleRequest(Integer id, String access_token, Context context) {
        super(OnePeopleResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.id = id;
        this.context = context;
    }

    @Override
    public OnePeopleResponse loadDataFromNetwork()  {
        // Here the token comes first and id is passed as an Integer, whereas getPost takes the id
        // as a string ahead of the token.
        OnePeopleResponse response = getService().getOnePeople(access_token, id);
        NavCounters.getInstance().setAllCounters(response.getMeta().getBadges(), context);
        return response;
    }

}
