/*
 * Loads the chat messages for one user through the Retrofit TutjdutApi service, with the
 * NotRetryPolicy policy in place of the default retry policy.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessagesResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class MessagesRequest extends RetrofitSpiceRequest<ChatMessagesResponse, TutjdutApi> {
    private String user_id;
    private String access_token;
    private Context context;

    public MessagesRequest(String user_id, String access_token, Context context) {
        super(ChatMessagesResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.user_id = user_id;
        this.context = context;
    }

    @Override
    public ChatMessagesResponse loadDataFromNetwork()  {
        // Both values go to getChatMessages unchanged; any exception it throws propagates and
        // RoboSpice reports it to the request listener as a failure.
        return getService().getChatMessages(user_id, access_token);
    }
}
