/*
 * Fetches one organization by its numeric id, logging the id under the "vacancy" tag first; no
 * access token is sent.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneOrganizationResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class OneOrganizationRequest extends RetrofitSpiceRequest<OneOrganizationResponse, TutjdutApi> {

    private Integer organizationId;

    /**
     * The int parameter is boxed into the Integer field, so the field is never null.
     * String.valueOf then yields plain digits, for example 7 becomes "7".
     */
    public OneOrganizationRequest(int organizationId) {
        super(OneOrganizationResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.organizationId = organizationId;
    }

    @Override
    public OneOrganizationResponse loadDataFromNetwork() {
        Log.d("vacancy", "loadDataFromNetwork: " + "organizationId: " + organizationId);
        return getService().getOrganizationById(String.valueOf(organizationId));
    }
}
