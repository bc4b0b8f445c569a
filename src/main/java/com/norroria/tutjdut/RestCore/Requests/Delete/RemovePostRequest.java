/*
 * Deletes one post on the server with a caller-supplied access token and returns the server's
 * SimpleResponse.
 */
package com.norroria.tutjdut.RestCore.Requests.Delete;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.SimpleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class RemovePostRequest  extends RetrofitSpiceRequest<SimpleResponse, TutjdutApi> {
    private String access_token;
    private String post_id;

    /**
     * Post id comes first and token second; both are strings, so a swapped call still compiles.
     */
    public RemovePostRequest(String post_id, String access_token) {
        super(SimpleResponse.class, TutjdutApi.class);
        // Installs NotRetryPolicy's policy in place of RoboSpice's default retry policy.
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.post_id = post_id;
    }

    @Override
    public SimpleResponse loadDataFromNetwork() {
        return getService().deletePost(post_id, access_token);
    }
}
