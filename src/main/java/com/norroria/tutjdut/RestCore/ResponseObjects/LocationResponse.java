/*
 * Wraps one Location under data with a MyMeta block; the getters pass the stored references
 * through and return null for anything not set.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Location;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class LocationResponse {
    private Location data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public Location getData() {
        return data;
    }

    public void setData(Location data) {
        this.data = data;
    }
}
