/*
 * Uploads the image at a local file path as the user's avatar and returns the server's
 * ImageResponse.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ImageResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

import java.io.File;

import retrofit.mime.TypedFile;

public class UpdateAvatarRequest extends RetrofitSpiceRequest<ImageResponse, TutjdutApi> {
    private String path;
    private String access_token;
    private TypedFile file;

    public UpdateAvatarRequest(String path, String access_token) {
        super(ImageResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.path = path;
        // Only wraps the path here. Retrofit opens the file when it writes the body, so a missing
        // or unreadable file fails at execution, not at construction.
        this.file = new TypedFile("multipart/form-data", new File(path));

    }

    @Override
    public ImageResponse loadDataFromNetwork() {
        return getService().updateAvatar(file, access_token);
    }
}
