/*
 * Asks the server to add the given user as a friend, using the caller's access token, and returns
 * the parsed FriendAddedResponse.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.FriendAddedResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class AddToFriendsRequest extends RetrofitSpiceRequest<FriendAddedResponse, TutjdutApi> {


    private String user_id;

    private String access_token;

    public AddToFriendsRequest(String user_id, String access_token) {
        super(FriendAddedResponse.class, TutjdutApi.class);
        // Replaces the library's default retry policy with the one from NotRetryPolicy.factory().
        setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;

        this.user_id = user_id;
    }

    @Override
    public FriendAddedResponse loadDataFromNetwork() {
        // A pure network call; no cache is updated here.
        return getService().postAddToFriends(user_id, access_token);
    }
}
