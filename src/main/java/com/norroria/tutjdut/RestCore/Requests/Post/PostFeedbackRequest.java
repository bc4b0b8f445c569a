/*
 * Sends feedback for one banner id with the Settings access token and returns a StubResponse.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import android.app.Activity;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PostFeedbackRequest extends RetrofitSpiceRequest<StubResponse, TutjdutApi> {
    private int bannerId;
    private Context context;

    public PostFeedbackRequest(Context context, int bannerId) {
        // No retry policy is set, so the library's default one applies.
        super(StubResponse.class, TutjdutApi.class);
        this.bannerId = bannerId;
        this.context = context;
    }

    @Override
    public StubResponse loadDataFromNetwork() {
        // The context must be an Activity because of the cast; the token is looked up at execution
        // time.
        return getService().postFeedback(bannerId, Settings.getInstance((Activity) context).getAccess_token());
    }
}
