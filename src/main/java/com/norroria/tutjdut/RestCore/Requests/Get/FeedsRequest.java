/*
 * Downloads one user's feed, updates navigation badges, and replaces that user's cached feed rows
 * through the content provider inside an SQliteApi transaction, notifying feed observers at the
 * end.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Helpers.UriHelper;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.NewsResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class FeedsRequest extends RetrofitSpiceRequest<NewsResponse, TutjdutApi> {
    private Context context;
    private String access_token, user_id;

    public FeedsRequest(Integer user_id, String access_token, Context context) {
        super(NewsResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
        // A null user_id throws NullPointerException here in the constructor, before the request
        // is executed.
        this.user_id = user_id.toString();
    }

    @Override
    public NewsResponse loadDataFromNetwork() {
        NewsResponse result = getService().getUserFeed(user_id, access_token);
        NavCounters.getInstance().setAllCounters(result.getMeta().getBadges(), context);

        // Replace this user's cached feed with the fresh one
        SQliteApi.startTransaction();
        // The delete uses the per-user URI from UriHelper, so other users' cached feeds stay,
        // while the inserts go to the shared FEEDS_CONTENT_URI.
        context.getContentResolver().delete(UriHelper.getFeedUri(user_id), null, null);
        for (int i = 0; i < result.getData().size(); i++) {
            // Each post builds its own ContentValues through getCV; an empty feed leaves no rows
            // for this user.
            context.getContentResolver().insert(TutjdutContentProvider.FEEDS_CONTENT_URI, result.getData().get(i).getCV());
        }
        SQliteApi.endTransaction();
        // Observers are notified after endTransaction, once delete and inserts have all run.
        TutjdutContentProvider.notifyFeedsUpdate();
        return result;
    }
}
