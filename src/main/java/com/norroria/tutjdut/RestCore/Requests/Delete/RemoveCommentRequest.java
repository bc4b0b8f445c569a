/*
 * Deletes one comment of a post on the server, identified by post and comment id, and signs the
 * call with the access token read from Settings when the request runs, not when it is built.
 */
package com.norroria.tutjdut.RestCore.Requests.Delete;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class RemoveCommentRequest extends RetrofitSpiceRequest<StubResponse, TutjdutApi> {
    private String commentId;
    private String postId;
    private Context context;

    /**
     * Both ids become decimal strings here, e.g. 42 becomes "42", because deleteComment receives
     * them as strings.
     */
    public RemoveCommentRequest(int postId, int commentId, Context context) {
        super(StubResponse.class, TutjdutApi.class);
        this.postId = String.valueOf(postId);
        this.commentId = String.valueOf(commentId);
        this.context = context;
    }

    @Override
    public StubResponse loadDataFromNetwork() {
        // The context must be an Activity or this cast throws ClassCastException on the worker
        // thread; no retry policy is set here, so RoboSpice's default one governs failures.
        return getService().deleteComment(postId, commentId, Settings.getInstance((Activity) context).getAccess_token());
    }
}
