/*
 * Fetches chat information for one user and, before returning it, pushes the badge counts from the
 * response meta into the NavCounters singleton, so navigation counters are refreshed as a side
 * effect. The stored context is used only by that NavCounters call.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatInfoResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class ChatInfoRequest extends RetrofitSpiceRequest<ChatInfoResponse, TutjdutApi> {
    private Context context;
    private String access_token;
    private String user_id;

    public ChatInfoRequest(String user_id, String access_token, Context context) {
        super(ChatInfoResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.user_id = user_id;
        this.context = context;
    }

    @Override
    public ChatInfoResponse loadDataFromNetwork() {
        ChatInfoResponse result = getService().getChatInfo(user_id, access_token);
        // Badges are applied before the result is returned, so the counters change even if the
        // caller ignores the chat data; if this line throws, no result is delivered.
        NavCounters.getInstance().setAllCounters(result.getMeta().getBadges(), context);
        return result;
    }
}
