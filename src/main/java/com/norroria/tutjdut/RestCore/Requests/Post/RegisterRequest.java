/*
 * Submits the registration body held by the Register singleton and returns the RegisterResponse.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.RegisterResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Register;

public class RegisterRequest extends RetrofitSpiceRequest<RegisterResponse, TutjdutApi> {

    public RegisterRequest() {
        super(RegisterResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
    }

    @Override
    public RegisterResponse loadDataFromNetwork() {
        Log.e("Exec", "****************************************Request*************************************************");



        // The body is read when the request executes, not when it is built, so the singleton must
        // be filled in before the request runs.
        return getService().postRegister(Register.getInstance().getRegisterBody());
    }


}
