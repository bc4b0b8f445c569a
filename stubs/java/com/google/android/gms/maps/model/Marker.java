/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Play services maps: keeps its
 * position and snippet. showInfoWindow() asks the map's info-window adapter for the window's view,
 * as the device would, and keeps it (getInfoWindowView()).
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private String snippet;
    private View infoWindowView;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setAnchor(float u, float v) {
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            View view = adapter.getInfoWindow(this);
            infoWindowView = view != null ? view : adapter.getInfoContents(this);
        }
    }

    public View getInfoWindowView() {
        return infoWindowView;
    }
}
