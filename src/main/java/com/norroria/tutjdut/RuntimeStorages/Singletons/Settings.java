/*
 * Gives access to session settings (token, base URL, current login, user id, location and user),
 * whose values live in a SettingsRetainFragment found or added under the tag "Settings". The
 * instance methods only forward to that fragment, held in a static field, so assignFragment must
 * have run with an activity before any accessor is used. getAccess_token and getUser_id open the
 * login screen when their value is missing, and clearSettings ends a session.
 */
package com.norroria.tutjdut.RuntimeStorages.Singletons;

import android.app.Activity;
import android.content.Intent;

import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Location;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.RuntimeStorages.RetainFragments.SettingsRetainFragment;
import com.norroria.tutjdut.TutjdutApp;
import com.parse.ParsePush;

public class Settings {
    private static Settings instance = null;
    public static final String TAG = "Settings";

    private static SettingsRetainFragment settingsRetainFragment;

    private Settings() {}

    /**
     * Attaches the fragment only when the instance is first created. A failure while attaching is
     * swallowed, and the instance is still returned.
     */
    public static Settings getInstance(Activity activity) {
        if(instance == null) {
            instance = new Settings();
            try {
                assignFragment(activity);
            }
            catch (Exception ex) {
            }
        }
        return instance;
    }

    /**
     * Never attaches a fragment, so it relies on one assigned earlier.
     */
    public static Settings getInstance() {
        if(instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * Drops the instance, clears the stored token and unsubscribes from the push channel of the
     * stored user, which must be present. The static fragment reference itself is not reset.
     */
    public static void clearSettings(Activity activity) {
        instance = null;
        PreferenceHelper.setToken(activity, null);

        ParsePush.unsubscribeInBackground(settingsRetainFragment.getUser().getChannel());
    }

    public static void assignFragment(Activity activity) {
        // Reuses a fragment already registered under TAG, so the values kept in it carry over.
        // Only when none is found is a new one created and added.
        settingsRetainFragment = (SettingsRetainFragment)activity.getFragmentManager().findFragmentByTag(TAG);
        if(settingsRetainFragment == null) {
            settingsRetainFragment = new SettingsRetainFragment();
            activity.getFragmentManager()
                    .beginTransaction()
                    .add(settingsRetainFragment, TAG)
                    .commit();
        }
    }

    public String getAccess_token() {
        // With no token, LoginActivity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK drops the current back stack. The null is still
        // returned to the caller.
        if(settingsRetainFragment.getAccess_token() == null) {
            Intent intent = new Intent(TutjdutApp.app_context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            TutjdutApp.app_context.startActivity(intent);
        }

        return settingsRetainFragment.getAccess_token();
    }

    public void setAccess_token(String access_token) {
        settingsRetainFragment.setAccess_token(access_token);
    }

    public String getBase_url() {
        return settingsRetainFragment.getBase_url();
    }

    public void setBase_url(String base_url) {
        settingsRetainFragment.setBase_url(base_url);
    }

    public String getCurrentLogin() {
        return settingsRetainFragment.getCurrentLogin();
    }

    public void setCurrentLogin(String currentLogin) {
        settingsRetainFragment.setCurrentLogin(currentLogin);
    }

    public Integer getUser_id() {
        // Same login redirect as getAccess_token, used when no user id is stored.
        if(settingsRetainFragment.getUser_id() == null) {
            Intent intent = new Intent(TutjdutApp.app_context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            TutjdutApp.app_context.startActivity(intent);
        }

        return settingsRetainFragment.getUser_id();
    }

    public void setUser_id(Integer user_id) {
        settingsRetainFragment.setUser_id(user_id);
    }

    public Location getLocation() {
        return settingsRetainFragment.getLocation();
    }

    public void setLocation(Location location) {
        settingsRetainFragment.setLocation(location);
    }

    public User getUser() {
        return settingsRetainFragment.getUser();
    }

    public void setUser(User user) {
        settingsRetainFragment.setUser(user);
    }

    /**
     * Setting null makes the next getInstance(Activity) create an instance and assign the fragment
     * again.
     */
    public static void setInstance(Settings instance) {
        Settings.instance = instance;
    }
}
