/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Play services maps: the settings
 * it is given change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
