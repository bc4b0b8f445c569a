/*
 * Plain latitude and longitude holder. The second constructor copies both coordinates from an
 * Android platform Location, while the no-argument one leaves them null.
 */
package com.norroria.tutjdut.Models;

public class Location {

    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Location(){}

    public Location(android.location.Location location){
        lat = location.getLatitude();
        lon = location.getLongitude();
    }
}
