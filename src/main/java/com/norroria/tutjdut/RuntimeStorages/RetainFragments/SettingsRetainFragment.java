/*
 * Keeps session settings (access token, user id, base URL, current login, the User and a Location)
 * in a fragment that is retained across configuration changes. onSaveInstanceState writes them to
 * the Bundle and uses Gson to turn User and Location into JSON strings. onCreate reads the same
 * keys back whenever a saved state exists, so the two methods must agree on keys and formats.
 * Between those callbacks, other code reads and writes the fields through plain getters and
 * setters.
 */
package com.norroria.tutjdut.RuntimeStorages.RetainFragments;

import android.app.Fragment;
import android.os.Bundle;

import com.google.gson.Gson;
import com.norroria.tutjdut.Models.Location;
import com.norroria.tutjdut.Models.User.User;

public class SettingsRetainFragment extends Fragment {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_BASE_URL = "base_url";
    public static final String EXTRA_CURRENT_LOGIN = "current_login";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_LOCATION = "location";
    private String access_token;
    private Integer user_id;
    private String base_url;
    private String currentLogin;
    private Location location;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields in memory across configuration changes, and the
        // Bundle restore below refills them when a new instance is created from saved state.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            Gson gson = new Gson();
            access_token = savedInstanceState.getString(EXTRA_ACCESS_TOKEN);
            // user id is only saved when it was set
            user_id = savedInstanceState.containsKey(EXTRA_USER_ID) ? savedInstanceState.getInt(EXTRA_USER_ID) : null;
            base_url = savedInstanceState.getString(EXTRA_BASE_URL);
            currentLogin = savedInstanceState.getString(EXTRA_CURRENT_LOGIN);
            String user_json = savedInstanceState.getString(EXTRA_USER);
            String location_json = savedInstanceState.getString(EXTRA_LOCATION);
            // Gson.fromJson returns null for a null string, so a missing key leaves user and
            // location null; a null object was saved as the JSON text null and also reads back as
            // null.
            user = gson.fromJson(user_json, User.class);
            location = gson.fromJson(location_json, Location.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Gson gson = new Gson();
        outState.putString(EXTRA_ACCESS_TOKEN, access_token);
        // putInt takes a primitive, so unboxing a null Integer here would throw a
        // NullPointerException; the guard skips the key instead.
        if (user_id != null) {
            outState.putInt(EXTRA_USER_ID, user_id);
        }
        outState.putString(EXTRA_BASE_URL, base_url);
        outState.putString(EXTRA_CURRENT_LOGIN, currentLogin);
        // Gson serializes a null user as the text null, which onCreate turns back into null.
        String user_json = gson.toJson(user);
        outState.putString(EXTRA_USER, user_json);
        String location_json = gson.toJson(location);
        outState.putString(EXTRA_LOCATION, location_json);
        super.onSaveInstanceState(outState);
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getCurrentLogin() {
        return currentLogin;
    }

    public void setCurrentLogin(String currentLogin) {
        this.currentLogin = currentLogin;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
