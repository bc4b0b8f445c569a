/*
 * Posts a chat message, then reloads the conversation from a link and replaces the cached messages
 * table with the result. The post's own response is discarded; only the list fetched by link is
 * stored and returned.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Helpers.RetrofitHelper;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessagesResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class AddMessagesByLinkRequest extends RetrofitSpiceRequest<ChatMessagesResponse, TutjdutApi> {


    private String path;
    private String access_token;

    private String message;
    private String user_id;
    private Context context;

    public AddMessagesByLinkRequest(String path, String access_token, String user_id, String message, Context context) {
        super(ChatMessagesResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.path = path;
        this.message = message;
        this.context = context;
        this.user_id = user_id;
    }

    @Override
    public ChatMessagesResponse loadDataFromNetwork() {
        // Sent before the fetch, so the list read next can already include this message.
        getService().postChatMessage(user_id, access_token, message);

        // path must already carry a query string, because the token is appended with '&': for
        // example 'chat?id=5' becomes 'chat?id=5&access_token=T'.
        ChatMessagesResponse messagesResponse = RetrofitHelper.getChatMessageByLink(path + "&access_token=" + access_token);
        // With a null context the list is returned without touching the cache. Otherwise the old
        // rows are deleted and each fetched message is inserted inside one SQliteApi transaction.
        if (context != null) {
            SQliteApi.startTransaction();
            context.getContentResolver().delete(TutjdutContentProvider.MESSAGES_CONTENT_URI, null, null);
            for (int i = 0; i < messagesResponse.getData().size(); i++) {
                context.getContentResolver().insert(TutjdutContentProvider.MESSAGES_CONTENT_URI, messagesResponse.getData().get(i).getCV());
            }
            SQliteApi.endTransaction();
        }

        return messagesResponse;

    }
}
