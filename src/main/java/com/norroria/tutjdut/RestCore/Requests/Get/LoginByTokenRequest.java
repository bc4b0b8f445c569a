/*
 * Logs in with a stored access token and assembles the session: it sends the app version code with
 * the token, fetches the user's own profile with the token the login returns, updates navigation
 * badges, optionally reports the last known location, loads languages into EditProfile and finally
 * passes login, profile and location to LoginHelper.initUser. The calls run strictly in that
 * order; a failure in the login, profile or languages call ends the request, while a location
 * failure is only logged.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.Helpers.LoginHelper;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.LangResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.LoginResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.MeResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

public class LoginByTokenRequest extends RetrofitSpiceRequest<LoginResponse, TutjdutApi> {
    private Context context;
    private String access_token;

    public LoginByTokenRequest(String access_token, Context context) {
        super(LoginResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
    }

    @Override
    public LoginResponse loadDataFromNetwork() {
        Log.e("Exec", "****************************************Request*************************************************");
        // Stays null when the package lookup fails, and null is then sent as the version.
        Integer version = null;

        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("versionName", "versionName: "+ version);
        // getSelf and putLocation below use the token this login returns, not the one passed in.
        LoginResponse loginResponse = getService().getLoginByToken(access_token, version);
        MeResponse meResponse = getService().getSelf(loginResponse.getAccess_token());
        NavCounters.getInstance().setAllCounters(meResponse.getMeta().getBadges(), context);

        // Prefer the GPS fix, fall back to the network one
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without location permission getLastKnownLocation throws SecurityException; loc then
        // stays null and the login goes on without a location.
        Location loc = null;
        try {
            loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
        }
        // Location is optional: with no fix from either provider nothing is sent, and initUser
        // receives null.
        if (loc != null) {
            try {
                // Coordinates are narrowed from double to float, keeping about seven significant
                // digits, e.g. 55.7558261 is sent as roughly 55.75583.
                getService().putLocation((float)loc.getLatitude(), (float)loc.getLongitude(), loginResponse.getAccess_token());
            } catch (Exception e) {
                Log.e("Exeption", "put location exeption");
            }
        }
        // This call uses the token given to the constructor rather than the one returned by the
        // login.
        LangResponse lang = getService().getMyLang(access_token);
        EditProfile.getInstance().setLanguages(lang.getData());
        // Runs last, after every server call, so it receives the final login, profile and
        // location.
        LoginHelper.initUser(loginResponse, meResponse, loc, context);
        return loginResponse;
    }
}
