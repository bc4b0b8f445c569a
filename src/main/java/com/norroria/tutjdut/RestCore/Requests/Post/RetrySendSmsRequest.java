/*
 * Posts a phone number through postRetrySendSms and returns the reply parsed as a
 * CheckCodeResponse, the same type used when checking a code.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class RetrySendSmsRequest  extends RetrofitSpiceRequest<CheckCodeResponse, TutjdutApi> {


    private String phone;

    public RetrySendSmsRequest(String phone) {
        super(CheckCodeResponse.class, TutjdutApi.class);
        // Replaces the library's default retry policy with the one from NotRetryPolicy.factory().
        setRetryPolicy(NotRetryPolicy.factory());
        this.phone = phone;
    }

    @Override
    public CheckCodeResponse loadDataFromNetwork() {
        return getService().postRetrySendSms(phone);
    }
}
