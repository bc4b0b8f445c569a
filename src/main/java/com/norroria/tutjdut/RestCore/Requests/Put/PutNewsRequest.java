/*
 * Updates an existing post by id with new text, image ids and links. The request body is assembled
 * once in the constructor and the token is passed in by the caller, not read from Settings.
 */
package com.norroria.tutjdut.RestCore.Requests.Put;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestBodyObjects.ExtObjects.Attachments;
import com.norroria.tutjdut.RestCore.RequestBodyObjects.PostBody;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneNewsResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

import java.util.ArrayList;

public class PutNewsRequest extends RetrofitSpiceRequest<OneNewsResponse, TutjdutApi> {
    private  PostBody postBody;
    private String post_id;
    private String access_token;

    /**
     * The body and both attachment lists are set as given. Null lists are placed in Attachments
     * unchanged.
     */
    public PutNewsRequest(String post_id, String access_token, String body, ArrayList<Integer> images, ArrayList<String> links){
        super(OneNewsResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.post_id = post_id;
        // Building the PostBody here means later changes to the caller's lists still affect it,
        // since the lists are not copied.
        postBody = new PostBody();
        postBody.setBody(body);
        Attachments attachments = new Attachments();
        attachments.setImages(images);
        attachments.setLinks(links);
        postBody.setAttachments(attachments);
    }

    @Override
    public OneNewsResponse loadDataFromNetwork() {
        // The service returns the updated post as a OneNewsResponse.
        return getService().putPost(access_token, post_id, postBody);
    }
}
