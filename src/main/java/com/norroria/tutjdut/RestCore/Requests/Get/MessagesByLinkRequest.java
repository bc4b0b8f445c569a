/*
 * Fetches chat messages from a caller-supplied path on a RoboSpice background thread. It appends
 * the access token to that path and passes the full string to RetrofitHelper rather than to the
 * typed service.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.Helpers.RetrofitHelper;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessagesResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class MessagesByLinkRequest extends RetrofitSpiceRequest<ChatMessagesResponse, TutjdutApi> {
    private String access_token;
    private String path;
    private Context context;

    public MessagesByLinkRequest(String path, String access_token, Context context) {
        super(ChatMessagesResponse.class, TutjdutApi.class);
        // Replaces RoboSpice's default retry policy with the one from NotRetryPolicy.factory(). It
        // is set in the constructor so it is in place before the request is executed.
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.path = path;
        this.context = context;
    }

    @Override
    public ChatMessagesResponse loadDataFromNetwork()  {
        // The token is joined with '&', so path must already carry a query string: path
        // "/chat?page=2" with token "abc" gives "/chat?page=2&access_token=abc".
        return RetrofitHelper.getChatMessageByLink(path+"&access_token="+access_token);
    }
}
