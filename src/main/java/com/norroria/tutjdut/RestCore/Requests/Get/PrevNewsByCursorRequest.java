/*
 * Loads the page of the news feed before the given cursor and adds it to the cached news rows
 * without clearing them, then notifies news observers. The access token comes from the Settings
 * singleton when the request runs.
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

public class PrevNewsByCursorRequest extends RetrofitSpiceRequest<NewsResponse, TutjdutApi> {
    private Context context;
    private int before;

    public PrevNewsByCursorRequest(Context context, int before) {
        super(NewsResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.context = context;
        this.before= before;
    }

    @Override
    public NewsResponse loadDataFromNetwork()  {
        // The context must be an Activity, or this cast throws ClassCastException.
        NewsResponse newsResponse = getService().getPrevFeed(before, Settings.getInstance((Activity)context).getAccess_token());
        SQliteApi.startTransaction();
        // An empty page inserts nothing but still triggers the notification below.
        for(int i = 0; i < newsResponse.getData().size(); i++)
        {
            context.getContentResolver().insert(TutjdutContentProvider.NEWS_CONTENT_URI, newsResponse.getData().get(i).getCV());
        }
        SQliteApi.endTransaction();
        TutjdutContentProvider.notifyNewsUpdate();
        return newsResponse;
    }
}
