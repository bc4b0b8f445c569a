/*
 * Sends a phone number, a code and a new password through postSetPassword and returns the result
 * as a CheckCodeResponse; nothing is stored locally.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class SetPasswordRequest extends RetrofitSpiceRequest<CheckCodeResponse,TutjdutApi>{


    private String phone;
    private String code;
    private String password;

    public SetPasswordRequest(String phone, String code, String password) {
            super(CheckCodeResponse.class,TutjdutApi.class);
            setRetryPolicy(NotRetryPolicy.factory());
            this.phone = phone;
            this.code = code;
            this.password = password;
            }

            @Override
            public CheckCodeResponse loadDataFromNetwork() {
                // All three values are captured at construction, and the password stays in a plain
                // field for as long as this request object exists.
                return getService().postSetPassword(phone, code, password);
            }
            }
