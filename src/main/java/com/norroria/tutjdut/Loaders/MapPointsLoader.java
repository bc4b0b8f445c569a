/*
 * Loads the cached map points of one banner action from the local database on a worker thread, and
 * keeps the last list so that a restarted loader hands it back at once. loadInBackground builds
 * the list, and deliverResult stores it but passes it on only while the loader is started.
 * onStartLoading reuses the stored list, and queries again only when there is none or the content
 * changed.
 */
package com.norroria.tutjdut.Loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Models.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cached map points of one banner action (table map_points).
 */
public class MapPointsLoader extends AsyncTaskLoader<List<MapPoint>> {

    private final int bannerId;
    private final int actionNumber;
    private List<MapPoint> mData;

    public MapPointsLoader(Context context, int bannerId, int actionNumber) {
        super(context);
        this.bannerId = bannerId;
        this.actionNumber = actionNumber;
    }

    @Override
    public List<MapPoint> loadInBackground() {
        List<MapPoint> points = new ArrayList<>();
        // Each row becomes a MapPoint, so a cursor with no rows yields an empty list rather than
        // null.
        Cursor c = SQliteApi.getMapPoints(bannerId, actionNumber);
        while (c.moveToNext()) {
            points.add(new MapPoint(c));
        }
        c.close();
        return points;
    }

    @Override
    public void deliverResult(List<MapPoint> data) {
        mData = data;
        if (isStarted()) super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) deliverResult(mData);
        if (takeContentChanged() || mData == null) forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mData = null;
    }
}
