/*
 * Sends a latitude and longitude to the server and stores the location the server returns in
 * Settings. The token is resolved at construction, either from the argument or from preferences.
 * With no token at all, the request makes no call and returns an empty response.
 */
package com.norroria.tutjdut.RestCore.Requests.Put;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.LocationResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

public class PutLocationRequest extends RetrofitSpiceRequest<LocationResponse, TutjdutApi> {

    private double lat;
    private double lon;
    private String access_token;

    /**
     * Kept but not read in loadDataFromNetwork; the constructor uses it only for the preference
     * lookup.
     */
    private Context context;

    public PutLocationRequest(double lat, double lon, String access_token, Context context) {
        super(LocationResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.lat = lat;
        this.lon = lon;
        // A null token falls back to the one saved in preferences, which may itself be null.
        if (access_token==null){
            this.access_token = PreferenceHelper.getToken(context);
        }else{
            this.access_token = access_token;
        }
        this.context = context;
    }

    @Override
    public LocationResponse loadDataFromNetwork() {
        LocationResponse result;
        // Without a token, no network call is made and Settings keeps its old location.
        if (access_token != null) {
            result = getService().putLocation(lat, lon, access_token);
            // Stores the location from the server in Settings. The caller is a Service, so the
            // Settings instance is taken without an Activity.
            Settings.getInstance().setLocation(result.getData());
        } else {
            // An empty LocationResponse is returned, so callers get no location data rather than
            // an error.
            result = new LocationResponse();
        }
        return result;
    }


}
