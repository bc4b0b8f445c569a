/*
 * Stores a freshly logged-in user's session. The token and user id go to SharedPreferences through
 * PreferenceHelper. They also go, with the phone, user object and location, into the Settings
 * singleton, and then the user's push channel is subscribed.
 */
package com.norroria.tutjdut.Helpers;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.norroria.tutjdut.RestCore.ResponseObjects.LoginResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.MeResponse;
import com.norroria.tutjdut.RuntimeStorages.Singletons.EditProfile;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

public class LoginHelper {

    /**
     * context must be an Activity, because every call casts it; any other Context throws
     * ClassCastException.
     */
    public static void initUser(LoginResponse loginResponse, MeResponse onePeopleResponse, Location loc, Context context){
        PreferenceHelper.setToken((Activity) context, loginResponse.getAccess_token());
        // The user id is persisted to preferences only when present, but Settings receives it as
        // is, even when null.
        if (loginResponse.getUser_id() != null){
            PreferenceHelper.setUser_id((Activity) context, loginResponse.getUser_id().toString());
        }
        Settings.getInstance((Activity) context).setAccess_token(loginResponse.getAccess_token());
        Settings.getInstance((Activity) context).setCurrentLogin(onePeopleResponse.getData().getPhone());
        Settings.getInstance((Activity) context).setUser_id(loginResponse.getUser_id());
        Settings.getInstance((Activity) context).setUser(onePeopleResponse.getData());
        com.norroria.tutjdut.Models.Location my_location = new com.norroria.tutjdut.Models.Location();
        // If loc is null, the exception is swallowed and a Location without coordinates is still
        // saved, replacing any earlier one.
        try{
            my_location.setLat(loc.getLatitude());
            my_location.setLon(loc.getLongitude());
        } catch (Exception e){

        }

        Settings.getInstance((Activity) context).setLocation(my_location);
        EditProfile.getInstance().getLanguages();
        // The subscription runs in the background and its outcome is only logged, so initUser can
        // return before it completes.
        ParsePush.subscribeInBackground((onePeopleResponse.getData().getChannel()), new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Log.e("com.parse.push", "successfully subscribed to the broadcast channel.");
                } else {
                    Log.e("com.parse.push", "failed to subscribe for push", e);
                }
            }
        });

    }
}
