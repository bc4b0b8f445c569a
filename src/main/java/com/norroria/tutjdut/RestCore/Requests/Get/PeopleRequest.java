/*
 * Downloads the people list, refreshes the navigation badge counters, and rebuilds the cached
 * people table through the content provider between SQliteApi.startTransaction and endTransaction.
 * It uses the same delete-then-insert order as the news feed request. notifyPeopleUpdate is called
 * only after the transaction block.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.PeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class PeopleRequest extends RetrofitSpiceRequest<PeopleResponse, TutjdutApi> {
    private String access_token;
    private Context context;

    public PeopleRequest(String access_token, Context context) {
        super(PeopleResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
    }

    @Override
    public PeopleResponse loadDataFromNetwork()  {
        PeopleResponse peopleResponse = getService().getPeople(access_token);
        NavCounters.getInstance().setAllCounters(peopleResponse.getMeta().getBadges(), context);
        SQliteApi.startTransaction();
        // Clearing first makes the cache hold exactly the latest list; for example, 3 people
        // returned after 8 were cached leaves 3 rows.
        context.getContentResolver().delete(TutjdutContentProvider.PEOPLE_CONTENT_URI, null, null);
        for(int i = 0; i < peopleResponse.getData().size(); i++) {
            // Each person is converted to ContentValues via getCV and inserted one at a time, in
            // response order.
            context.getContentResolver().insert(TutjdutContentProvider.PEOPLE_CONTENT_URI, peopleResponse.getData().get(i).getCV());
        }
        SQliteApi.endTransaction();
        TutjdutContentProvider.notifyPeopleUpdate();
        return peopleResponse;
    }
}
