/*
 * Loads an older page of one user's feed, the page before a cursor, and appends it to the cached
 * feed rows, then notifies feed observers. It deletes nothing, so earlier pages stay cached
 * alongside the new one.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.NewsResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PrevFeedByCursorRequest extends RetrofitSpiceRequest<NewsResponse, TutjdutApi> {
    private String access_token;
    private String user_id;
    private Context context;
    private int before;

    public PrevFeedByCursorRequest(Integer user_id, Context context, int before) {
        super(NewsResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.before = before;
        this.context = context;
        // user_id is stored as text; a null Integer throws NullPointerException here, at
        // construction.
        this.user_id = user_id.toString();
    }

    @Override
    public NewsResponse loadDataFromNetwork()  {
        // before is passed unchanged as the cursor. The token is read from Settings at run time,
        // so the context must be an Activity.
        NewsResponse newsResponse = getService().getPrevUserFeed(user_id, before, Settings.getInstance((Activity)context).getAccess_token());
        SQliteApi.startTransaction();
        for(int i = 0; i < newsResponse.getData().size(); i++) {
            context.getContentResolver().insert(TutjdutContentProvider.FEEDS_CONTENT_URI, newsResponse.getData().get(i).getCV());
        }
        SQliteApi.endTransaction();
        TutjdutContentProvider.notifyFeedsUpdate();
        return newsResponse;
    }
}
