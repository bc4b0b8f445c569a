/*
 * Downloads one user's friend list, refreshes navigation badges, and replaces that user's cached
 * friend rows through the content provider inside an SQliteApi transaction, then notifies friend
 * observers. Rows are deleted by a per-user URI and inserted into the shared friends URI.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Helpers.UriHelper;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.PeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class FriendsRequest extends RetrofitSpiceRequest<PeopleResponse, TutjdutApi> {
    private Context context;
    private String access_token, user_id;

    /**
     * The user id is kept as a string; it must hold a decimal integer because the insert loop
     * parses it.
     */
    public FriendsRequest(String user_id, String access_token, Context context) {
        super(PeopleResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
        this.user_id = user_id;
    }

    @Override
    public PeopleResponse loadDataFromNetwork() {
        PeopleResponse result = getService().getFriends(user_id, access_token);
        NavCounters.getInstance().setAllCounters(result.getMeta().getBadges(), context);
        // Replace this user's cached friends with the fresh list
        SQliteApi.startTransaction();
        // Only rows under this user's friends URI are removed, so cached friend lists of other
        // users stay.
        context.getContentResolver().delete(UriHelper.getFriendsUri(user_id), null, null);
        for (int i = 0; i < result.getData().size(); i++) {
            // Integer.valueOf(user_id) is parsed for every row and passed to getCV, tying each
            // friend row to the user whose list this is; an id like "abc" throws
            // NumberFormatException on the first row, and an empty list never parses it.
            context.getContentResolver().insert(TutjdutContentProvider.FRIENDS_CONTENT_URI, result.getData().get(i).getCV(Integer.valueOf(user_id)));
        }
        SQliteApi.endTransaction();
        // Notification follows endTransaction, after all inserts have run.
        TutjdutContentProvider.notifyFriendsUpdate();

        return result;
    }
}
