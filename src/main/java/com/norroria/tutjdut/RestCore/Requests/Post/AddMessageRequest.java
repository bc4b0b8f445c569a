/*
 * Sends one chat message to a user as a background RoboSpice request and returns the server's
 * reply parsed as a ChatMessageResponse.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessageResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class AddMessageRequest extends RetrofitSpiceRequest<ChatMessageResponse, TutjdutApi> {


    private String message;
    private String user_id;

    private String access_token;
    private Context context;

    public AddMessageRequest(String user_id, String access_token, String message, Context context) {
        super(ChatMessageResponse.class, TutjdutApi.class);
        // Uses the policy built by NotRetryPolicy.factory() in place of the library's default
        // retry policy.
        setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;

        this.user_id = user_id;
        this.message = message;
        this.context = context;

    }

    @Override
    public ChatMessageResponse loadDataFromNetwork() {
        // Runs on the RoboSpice worker thread, where getService() is the TutjdutApi proxy; nothing
        // is written to the local cache.
        return getService().postChatMessage(user_id, access_token, message);
    }
}
