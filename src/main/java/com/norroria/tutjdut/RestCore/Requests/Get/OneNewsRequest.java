/*
 * Fetches a single news post by id and refreshes the navigation badge counters from its meta. It
 * writes nothing to the news cache.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneNewsResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class OneNewsRequest extends RetrofitSpiceRequest<OneNewsResponse, TutjdutApi> {
    private String access_token;
    private Context context;
    private Integer id;

    public OneNewsRequest(Integer id, String access_token, Context context) {
        super(OneNewsResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
        this.id = id;
    }

    @Override
    public OneNewsResponse loadDataFromNetwork()  {
        // id is an Integer, so a null id throws NullPointerException here; an id of 42 is sent as
        // "42".
        OneNewsResponse newsResponse = getService().getPost(id.toString(), access_token);
        NavCounters.getInstance().setAllCounters(newsResponse.getMeta().getBadges(), context);
        return newsResponse;
    }
}
