/*
 * Decodes map marker snippets back into model objects, and derives a map viewport from the
 * distance between a centre point and one chosen user. Snippets hold Gson JSON, as
 * VacancyMapFragment writes for vacancies, so each decoder expects a marker built that way. The
 * bounds and zoom pairs share one rule: take the user at index show_count - 1, or the last user
 * when the list is shorter, and measure the plain degree distance to that user.
 */
package com.norroria.tutjdut.Helpers;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.norroria.tutjdut.Models.MapPoint;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.Models.Vacancies.Vacancy;

import java.util.ArrayList;

public class GoogleMapsHelper {

    public static User getUserFromJSONSnippet(Marker marker){
        Gson gson = new Gson();
        String user_json = marker.getSnippet();
        return gson.fromJson(user_json, User.class);
    }

    public static MapPoint getPointFromJSONSnippet(Marker marker){
        Gson gson = new Gson();
        String jPoint = marker.getSnippet();
        return gson.fromJson(jPoint, MapPoint.class);
    }

    public static Vacancy getVacancyFromJSONSnippet(Marker marker) {
        Gson gson = new Gson();
        String jVacancy = marker.getSnippet();
        return gson.fromJson(jVacancy, Vacancy.class);
    }

    /**
     * Distance is Euclidean in degrees, not metres, and the box is a square of that half-width
     * around (lat, lng). Example: centre 50,30 with the user at 50.03,30.04 gives deltas 0.03 and
     * 0.04 and a distance of 0.05, so the bounds run from 49.95,29.95 to 50.05,30.05.
     */
    public static LatLngBounds getBoundaries(double lat, double lng, User user){
        Log.e("lat", String.valueOf(lat));
        Log.e("lng", String.valueOf(lng));
        Log.e("user_lat", String.valueOf(user.getLocation().getLat()));
        Log.e("user_lng", String.valueOf(user.getLocation().getLon()));
        double delta_lat = Math.abs(lat - user.getLocation().getLat());
        double delta_lng = Math.abs(lng - user.getLocation().getLon());
        double current_delta = Math.sqrt(delta_lat * delta_lat + delta_lng * delta_lng);
        LatLng southwest = new LatLng(lat - current_delta, lng - current_delta);
        Log.e("southwest lat", String.valueOf(lat - current_delta));
        Log.e("southwest lng", String.valueOf(lng - current_delta));
        LatLng northeast = new LatLng(lat + current_delta, lng + current_delta);
        Log.e("northeast lat", String.valueOf(lat + current_delta));
        Log.e("northeast lng", String.valueOf(lng + current_delta));
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * show_count must be at least 1 when users is non-empty, since a count of 0 reaches index -1
     * and get throws.
     */
    public static LatLngBounds selectBoundaries(double lat, double lng, ArrayList<User> users, int show_count){
        if (users.size() == 0){
            return null; //если ничего не нашлось, то возвращается null
        } else
        if (users.size() < show_count){ //если нашлось меньше show_count человек, то границы показа надо раздвинуть до последнего.
            return getBoundaries(lat, lng, users.get(users.size() - 1));//значит искать границы надо относительно последнего найденого чела.
        } else { //иначе нужные люди найдены и надо вернуть границы охвата.
            return getBoundaries(lat, lng, users.get(show_count - 1)); //значит искать границы надо относительно человека под номером show_count.
        }
    }

    /**
     * Starts from zoom 15 and subtracts 1.23 per degree of distance; a distance of 0.05 gives 15 -
     * 0.0615 = 14.9385. The result is not clamped, so large distances give low or negative zoom
     * values.
     */
    public static float calcZoom(double lat, double lng, User user){
        double delta_lat = Math.abs(lat - user.getLocation().getLat());
        double delta_lng = Math.abs(lng - user.getLocation().getLon());
        double current_delta = Math.sqrt(delta_lat * delta_lat + delta_lng * delta_lng);
        Log.e("Current_delta", String.valueOf(current_delta));
        double zoom_out = current_delta*1.23;
        return (float) (15 - zoom_out);

    }

    /**
     * Returns 0 for an empty list. Otherwise the same user choice as selectBoundaries feeds
     * calcZoom.
     */
    public static float selectZoom(double lat, double lng, ArrayList<User> users, int show_count){
        if (users.size() == 0){
            return 0;
        } else {
            User user;
            float zoom;
            if (users.size() < show_count){
                user = users.get(users.size() - 1);
                zoom = calcZoom(lat, lng, user);
            } else {
                user = users.get(show_count - 1);
                zoom = calcZoom(lat, lng, user);
            }
            Log.e("User", user.getFull_name());
            return zoom;
        }

    }


}
