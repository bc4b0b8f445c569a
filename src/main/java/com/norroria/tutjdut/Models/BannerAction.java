/*
 * Holds one banner button as parsed from the server, and moves it to and from a row of the
 * banner_actions table.
 */
package com.norroria.tutjdut.Models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * A button of a banner: {"id":int,"title":str,"type":"link|call|request|map","url":str,
 * "phone":str,"locations":[MapPoint]}. banner_id is set by the app before storing.
 */
public class BannerAction {
    private Integer id;
    private String title;
    private String type;
    private String url;
    private String phone;
    /**
     * Filled only by parsing; the cursor constructor and getCV both leave the points out, so a
     * BannerAction read from the database has null locations.
     */
    private List<MapPoint> locations;
    private Integer banner_id;

    public BannerAction() {
    }

    /**
     * Reads a banner_actions row; the points stay in map_points.
     */
    public BannerAction(Cursor c) {
        // The server id lives in the db_id column, the same one getCV writes.
        id = c.getInt(c.getColumnIndex("db_id"));
        title = c.getString(c.getColumnIndex("title"));
        phone = c.getString(c.getColumnIndex("phone"));
        url = c.getString(c.getColumnIndex("url"));
        type = c.getString(c.getColumnIndex("type"));
        banner_id = c.getInt(c.getColumnIndex("banner_id"));
    }

    /**
     * Builds the banner_actions row. questionId is written beside the banner's id, so each row
     * ties the action to both; a null id or banner_id is stored as NULL.
     */
    public ContentValues getCV(int questionId) {
        ContentValues cv = new ContentValues();
        cv.put("db_id", id);
        cv.put("title", title);
        cv.put("phone", phone);
        cv.put("url", url);
        cv.put("type", type);
        cv.put("banner_id", banner_id);
        cv.put("question_id", questionId);
        return cv;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPhone() {
        return phone;
    }

    public List<MapPoint> getLocations() {
        return locations;
    }

    public Integer getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(Integer banner_id) {
        this.banner_id = banner_id;
    }
}
