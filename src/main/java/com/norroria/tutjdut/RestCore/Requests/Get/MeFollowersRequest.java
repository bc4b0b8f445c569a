/*
 * Builds the friend-requests list. Pending requests replace the cached rows inside an SQliteApi
 * transaction, then declined requests are fetched and, if any exist, appended after a delimiter
 * row. The returned PeopleResponse holds both lists merged with pending first, but not the
 * delimiter, which exists only in the cache.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.PeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class MeFollowersRequest extends RetrofitSpiceRequest<PeopleResponse, TutjdutApi> {
    private Context context;
    private String access_token;

    public MeFollowersRequest(String access_token, Context context) {
        super(PeopleResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
    }

    @Override
    public PeopleResponse loadDataFromNetwork() {
        Log.e("loadDataFromNetwork", "****************************************************");
        PeopleResponse result = getService().getFriendsRequests(access_token);
        NavCounters.getInstance().setAllCounters(result.getMeta().getBadges(), context);

        SQliteApi.startTransaction();
        // Every cached request row, including a delimiter and declined rows from an earlier run,
        // is removed before the pending list is written.
        context.getContentResolver().delete(TutjdutContentProvider.FRIENDS_REQUESTS_CONTENT_URI, null, null);
        for (int i = 0; i < result.getData().size(); i++) {
            context.getContentResolver().insert(TutjdutContentProvider.FRIENDS_REQUESTS_CONTENT_URI, result.getData().get(i).getCV());
        }
        SQliteApi.endTransaction();

        // This call and its inserts come after endTransaction; if it throws, the cache already
        // holds the new pending rows and no declined section.
        PeopleResponse result_declined = getService().getFriendsDeclined(access_token);

        // Declined requests follow a delimiter row
        if (result_declined.getData().size() != 0) {
            // The delimiter and the declined users are written with getCV(true), pending users
            // with getCV(), so the two groups are stored through different overloads.
            User delimiter = new User();
            delimiter.setIs_delimiter(true);
            context.getContentResolver().insert(TutjdutContentProvider.FRIENDS_REQUESTS_CONTENT_URI, delimiter.getCV(true));
            // This mutates result's own list: with 2 pending and 3 declined the caller gets 5
            // users, while the cache holds 6 rows counting the delimiter.
            result.getData().addAll(result_declined.getData());
            for (int i = 0; i < result_declined.getData().size(); i++) {
                context.getContentResolver().insert(TutjdutContentProvider.FRIENDS_REQUESTS_CONTENT_URI, result_declined.getData().get(i).getCV(true));
            }
        }

        // Notified once, after both groups are written, even when no declined users came back.
        TutjdutContentProvider.notifyFriendsRequestsUpdate();
        return result;
    }
}
