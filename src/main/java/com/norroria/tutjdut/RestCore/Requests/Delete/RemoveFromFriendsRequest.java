/*
 * Sends the deleteUnfollowFromFriends call for one user id with a caller-supplied access token and
 * hands the server's SimpleResponse back to the request listener.
 */
package com.norroria.tutjdut.RestCore.Requests.Delete;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.SimpleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class RemoveFromFriendsRequest extends RetrofitSpiceRequest<SimpleResponse, TutjdutApi> {
    private String access_token;
    private String user_id;

    /**
     * User id comes first and token second; since both are strings, a swapped call still compiles.
     */
    public RemoveFromFriendsRequest(String user_id, String access_token) {
        super(SimpleResponse.class, TutjdutApi.class);
        // The policy from NotRetryPolicy.factory() replaces RoboSpice's default before the request
        // can be executed.
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.user_id = user_id;
    }

    @Override
    public SimpleResponse loadDataFromNetwork() {
        return getService().deleteUnfollowFromFriends(user_id, access_token);
    }
}
