/*
 * Carries one place of a map action, read either from parsed JSON or from a map_points row, and
 * turns it back into that row through getCV.
 */
package com.norroria.tutjdut.Models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A place of a banner's "map" action:
 * {"name":str,"description":str,"phone":str,"worktime":str,"lat":double,"lon":double}.
 * Stored in map_points under (banner_id, number_actions = the action's id).
 */
public class MapPoint {
    private String name;
    private String description;
    private String phone;
    private String worktime;
    private Double lat;
    private Double lon;

    public MapPoint() {
    }

    public MapPoint(Cursor c) {
        name = c.getString(c.getColumnIndex("name"));
        description = c.getString(c.getColumnIndex("description"));
        phone = c.getString(c.getColumnIndex("phone"));
        worktime = c.getString(c.getColumnIndex("worktime"));
        int latIndex = c.getColumnIndex("lat");
        int lonIndex = c.getColumnIndex("lon");
        // A coordinate is read only when its column holds a value, so a NULL stays null instead of
        // becoming 0.0, which would put the point at latitude 0, longitude 0.
        lat = c.isNull(latIndex) ? null : c.getDouble(latIndex);
        lon = c.isNull(lonIndex) ? null : c.getDouble(lonIndex);
    }

    /**
     * bannerId and actionId are the row's keys. The cursor constructor does not read them back, so
     * a MapPoint carries no link to its action.
     */
    public ContentValues getCV(Integer bannerId, Integer actionId) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("phone", phone);
        cv.put("description", description);
        cv.put("worktime", worktime);
        cv.put("lat", lat);
        cv.put("lon", lon);
        cv.put("banner_id", bannerId);
        cv.put("number_actions", actionId);
        return cv;
    }

    public String getName() {
        return name;
    }

    public String getDescr() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorktime() {
        return worktime;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
