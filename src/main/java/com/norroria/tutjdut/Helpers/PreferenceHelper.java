/*
 * Reads and writes small user settings in one private SharedPreferences file named tutjdut_prefs.
 * These are the token, user id, city, drawer position, friends tab, language, speciality filters
 * and a first-show flag. Each setter writes a single key and calls commit, which writes to disk
 * synchronously before returning. Each getter supplies its own default when the key is missing.
 */
package com.norroria.tutjdut.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.norroria.tutjdut.Const;

import java.util.Set;

public class PreferenceHelper {

    /**
     * Stored under access_token; LoginHelper.initUser writes it after login.
     */
    public static void setToken(Context activity, String token){
        SharedPreferences preferences = activity.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access_token", token);
        editor.commit();
    }

    /**
     * Returns null when no token has been saved.
     */
    public static String getToken(Context activity){
        SharedPreferences prefs = activity.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getString("access_token", null);
    }

    /**
     * The id is kept as a String, so numeric callers must convert it back.
     */
    public static void setUser_id(Context activity, String user_id){
        SharedPreferences preferences = activity.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id", user_id);
        editor.commit();
    }

    public static String getUser_id(Context activity){
        SharedPreferences prefs = activity.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getString("user_id", null);
    }

    public static void setCityId(Context context, int cityId){
        SharedPreferences preferences = context.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("city_id", cityId);
        editor.commit();
    }

    /**
     * Returns -1 when no city has been chosen.
     */
    public static int getCityId(Context context){
        SharedPreferences prefs = context.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getInt("city_id", -1);
    }

    public static void setRedirectPos(Context context, int pos){
        SharedPreferences preferences = context.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("redirect_pos", pos);
        editor.commit();
    }

    /**
     * Falls back to Const.DEFAULT_DRAWER_ITEM when no position was saved.
     */
    public static int getRedirectPos(Context context){
        SharedPreferences prefs = context.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getInt("redirect_pos", Const.DEFAULT_DRAWER_ITEM);
    }

    public static void setFriendsTab(Context context, int tab){
        SharedPreferences preferences = context.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("friends_tab", tab);
        editor.commit();
    }

    /**
     * Returns tab 0 when none was saved.
     */
    public static int getFriendsTab(Context context){
        SharedPreferences prefs = context.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getInt("friends_tab", 0);
    }

    public static void setCityName(Context context, String CityName){
        SharedPreferences preferences = context.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("city_name", CityName);
        editor.commit();
    }

    /**
     * Returns null when no city name has been saved.
     */
    public static String getCityName(Context context){
        SharedPreferences prefs = context.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getString("city_name", null);
    }

    public static void setVacancyShowedFirstTime(Context context, boolean first){
        SharedPreferences preferences = context.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("vacancy_first_appearance", first);
        editor.commit();
    }

    /**
     * Defaults to true, so the very first read, before any write, reports the first appearance.
     */
    public static boolean isVacancyShowedFirstTime(Context context){
        SharedPreferences prefs = context.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getBoolean("vacancy_first_appearance", true);
    }

    /**
     * Speciality names and speciality ids are kept as two separate sets under different keys, so
     * both must be written to keep them in step.
     */
    public static void setSpecialities(Context context, Set<String> specialityNames){
        SharedPreferences preferences = context.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("specialities_search_set", specialityNames);
        editor.commit();
    }

    /**
     * Returns null when never saved. Android requires that the set returned by getStringSet not be
     * modified, so callers should copy it before changing it.
     */
    public static Set<String> getSpecialities(Context context){
        SharedPreferences prefs = context.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getStringSet("specialities_search_set", null);
    }

    public static void setSpecialitiesId(Context context, Set<String> specialityNames){
        SharedPreferences preferences = context.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(Const.SPECIALITIES_ID_SEARCH_SET, specialityNames);
        editor.commit();
    }

    /**
     * Returns null when never saved; like the names set, it should be copied before being changed.
     */
    public static Set<String> getSpecialitiesId(Context context){
        SharedPreferences prefs = context.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getStringSet(Const.SPECIALITIES_ID_SEARCH_SET, null);
    }

    public static void setLang(Context context, String lang){
        SharedPreferences preferences = context.getSharedPreferences("tutjdut_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("my_lang", lang);
        editor.commit();
    }

    /**
     * Returns null when no language has been chosen.
     */
    public static String getLang(Context context){
        SharedPreferences prefs = context.getSharedPreferences("tutjdut_prefs", 0);
        return prefs.getString("my_lang", null);
    }

}
