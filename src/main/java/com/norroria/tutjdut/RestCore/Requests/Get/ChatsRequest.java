/*
 * Downloads the current user's chat list, updates navigation badge counts, then rewrites the local
 * chats table through the content provider and finally notifies chat observers. The delete and the
 * inserts sit between SQliteApi.startTransaction and endTransaction, so those two calls must stay
 * paired around the provider writes.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatsResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class ChatsRequest extends RetrofitSpiceRequest<ChatsResponse, TutjdutApi> {
    private Context context;
    private String access_token;

    public ChatsRequest(String access_token, Context context) {
        super(ChatsResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
    }

    @Override
    public ChatsResponse loadDataFromNetwork() {
        ChatsResponse result = getService().getChats(access_token);
        NavCounters.getInstance().setAllCounters(result.getMeta().getBadges(), context);

        // Replace the cached chat list with the fresh one
        SQliteApi.startTransaction();
        // A null selection and null arguments delete every row under the chats URI, so chats
        // missing from the response do not linger.
        context.getContentResolver().delete(TutjdutContentProvider.CHATS_CONTENT_URI, null, null);
        for (int i = 0; i < result.getData().size(); i++) {
            // Each chat supplies its own ContentValues through getCV; an empty list leaves the
            // table empty.
            context.getContentResolver().insert(TutjdutContentProvider.CHATS_CONTENT_URI, result.getData().get(i).getCV());
        }
        SQliteApi.endTransaction();
        Log.e("Notify data", "true");
        // Observers are told only after endTransaction, once the whole rewrite has run.
        TutjdutContentProvider.notifyChatsUpdate();
        return result;
    }
}
