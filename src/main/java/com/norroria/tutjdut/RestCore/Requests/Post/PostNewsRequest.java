/*
 * Publishes a news post made of text, an integer image list and a link list for a user, and
 * returns the created item as a OneNewsResponse.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestBodyObjects.ExtObjects.Attachments;
import com.norroria.tutjdut.RestCore.RequestBodyObjects.PostBody;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneNewsResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

import java.util.ArrayList;

public class PostNewsRequest extends RetrofitSpiceRequest<OneNewsResponse, TutjdutApi> {


    private PostBody postBody;

    private String access_token;
    private String user_id;

    public PostNewsRequest(String user_id, String access_token, String body, ArrayList<Integer> images, ArrayList<String> links) {
        super(OneNewsResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.user_id = user_id;
        // The body is assembled once at construction, with images and links wrapped in
        // Attachments, so loadDataFromNetwork only sends it.
        postBody = new PostBody();
        postBody.setBody(body);
        Attachments attachments = new Attachments();
        attachments.setImages(images);
        attachments.setLinks(links);
        postBody.setAttachments(attachments);

    }

    @Override
    public OneNewsResponse loadDataFromNetwork() {
        // postNews takes the token before the user id, the reverse of the constructor's parameter
        // order.
        return getService().postNews(access_token, user_id, postBody);
    }
}
