/*
 * Posts a comment body on the post with the given id, using the access token from the Settings
 * singleton.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.CommentResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PostCommentRequest extends RetrofitSpiceRequest<CommentResponse, TutjdutApi> {
    private String postId;
    private String body;
    private Context context;

    public PostCommentRequest(Context context, int postId, String body) {
        super(CommentResponse.class, TutjdutApi.class);
        // Stored as text because sendComment takes the id as a String.
        this.postId = String.valueOf(postId);
        this.context = context;
        this.body = body;
    }

    @Override
    public CommentResponse loadDataFromNetwork() {
        // The context is cast to Activity, so it must be one; the token is read when the request
        // runs, not when it is built.
        return getService().sendComment(postId, Settings.getInstance((Activity) context).getAccess_token(), body);
    }
}
