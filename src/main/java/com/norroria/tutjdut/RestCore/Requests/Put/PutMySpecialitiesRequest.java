/*
 * Replaces the current user's specialities on the server with the given id array, using the token
 * from Settings. It logs the ids it sends and uses the policy from NotRetryPolicy.factory().
 */
package com.norroria.tutjdut.RestCore.Requests.Put;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

import java.util.Arrays;

public class PutMySpecialitiesRequest extends RetrofitSpiceRequest<StubResponse, TutjdutApi> {

    private Context context;
    /**
     * The array reference is kept without a copy, so changes the caller makes to it before the
     * request runs are what gets sent.
     */
    private long[] specialitiesIds;

    public PutMySpecialitiesRequest(long[] specialitiesIds, Context context) {
        super(StubResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.specialitiesIds = specialitiesIds;
        this.context = context;
    }

    @Override
    public StubResponse loadDataFromNetwork() {
        // Logs the ids, for example [3, 7], before sending them.
        Log.d("specialities", Arrays.toString(specialitiesIds));
        return getService().putMySpecialities(
                specialitiesIds,
                Settings.getInstance((Activity) context).getAccess_token());
    }
}
