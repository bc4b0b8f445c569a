/*
 * Sends a phone number and a code to the server for checking and returns the CheckCodeResponse;
 * nothing is cached.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class CheckCodeRequest extends RetrofitSpiceRequest<CheckCodeResponse, TutjdutApi> {


    private String phone;
    private String code;

    public CheckCodeRequest(String phone, String code) {
        super(CheckCodeResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.phone = phone;
        this.code = code;
    }

    @Override
    public CheckCodeResponse loadDataFromNetwork() {
        // Both values are fixed at construction, so each code entered needs a new request object.
        return getService().postCheckCode(phone, code);
    }
}
