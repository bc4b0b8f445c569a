/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services maps: a camera
 * move the GoogleMap stand-in applies to its CameraPosition (a target and/or zoom, or bounds whose
 * centre becomes the target).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final CameraPosition position;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, CameraPosition position) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.position = position;
    }

    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return position;
        }
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
        }
        if (target != null) {
            newTarget = target;
        }
        if (zoom != null) {
            newZoom = zoom;
        }
        return new CameraPosition(newTarget, newZoom);
    }
}
