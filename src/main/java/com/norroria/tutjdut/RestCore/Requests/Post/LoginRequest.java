/*
 * Logs in and then prepares the session. The login call yields an access token that every later
 * call here needs, so the order is fixed: get the token, fetch the profile, send the location,
 * then fetch the languages. The languages go into the EditProfile singleton. The login data, the
 * profile and the location, which may be null, are handed to LoginHelper.initUser before the login
 * response is returned. The Context is dereferenced without a check, so it must not be null.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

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

public class LoginRequest extends RetrofitSpiceRequest<LoginResponse, TutjdutApi> {


    private String login;
    private String password;
    private String client_id;
    private Context context;

    public LoginRequest(String login, String password, String client_id, Context context) {
        super(LoginResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.login = login;
        this.password = password;
        this.client_id = client_id;
        this.context = context;
    }

    @Override
    public LoginResponse loadDataFromNetwork() {
        Log.e("Exec", "****************************************Request*************************************************");

        Integer versionCode = null;
        try {
            // The installed app's version code is sent with the login; if the package lookup
            // fails, versionCode stays null and null is sent.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            e.printStackTrace();
        }

        Log.e("versionName", "versionName: " + versionCode);

        LoginResponse data = getService().postLogin(login, password, versionCode, client_id);


        // Uses the token just issued; an exception here ends the request before the location or
        // languages are handled.
        MeResponse user = getService().getSelf(data.getAccess_token());
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The GPS fix is tried first and the network fix second. Both may be null, and then no
        // location is sent. Without location permission both reads throw SecurityException, and
        // then loc stays null too.
        Location loc = null;
        try {
            loc = service.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = service.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
        }
        if (loc != null) {
            try {
                // Coordinates are narrowed from double to float, which keeps about seven
                // significant digits, so 55.7558261 goes out as roughly 55.75583. A failed upload
                // is logged and does not stop the login.
                getService().putLocation((float) loc.getLatitude(), (float) loc.getLongitude(), data.getAccess_token());
            } catch (Exception e) {
                Log.e("Exeption", "put location exeption");
            }

        }

        LangResponse languageResponse = getService().getMyLang(data.getAccess_token());
        EditProfile.getInstance().setLanguages(languageResponse.getData());
        LoginHelper.initUser(data, user, loc, context);

        return data;
    }


}
