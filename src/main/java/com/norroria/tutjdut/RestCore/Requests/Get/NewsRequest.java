/*
 * Downloads the news feed, updates the navigation badge counters from the response meta, and
 * replaces the cached news rows through the content provider. The delete and every insert sit
 * between SQliteApi.startTransaction and endTransaction. Observers are notified only after that
 * block ends.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.NewsResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class NewsRequest extends RetrofitSpiceRequest<NewsResponse, TutjdutApi> {
    private String access_token;
    private Context context;

    public NewsRequest(String access_token, Context context) {
        super(NewsResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
    }

    @Override
    public NewsResponse loadDataFromNetwork()  {
        NewsResponse newsResponse = getService().getFeed(access_token);
        // Counters are refreshed before the cache is touched.
        NavCounters.getInstance().setAllCounters(newsResponse.getMeta().getBadges(), context);
        SQliteApi.startTransaction();
        // A null selection deletes every news row, so the cache ends up holding exactly the
        // returned items. For example, 20 cached rows and 5 returned items leave 5 rows, and an
        // empty list leaves none.
        context.getContentResolver().delete(TutjdutContentProvider.NEWS_CONTENT_URI, null, null);
        for(int i = 0; i < newsResponse.getData().size(); i++)
        {
            context.getContentResolver().insert(TutjdutContentProvider.NEWS_CONTENT_URI, newsResponse.getData().get(i).getCV());
        }
        SQliteApi.endTransaction();
        TutjdutContentProvider.notifyNewsUpdate();
        return newsResponse;
    }
}
