/*
 * Wraps one Privacy object under data with a MyMeta block; both getters return the stored
 * reference, or null, with no default substitution.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Privacy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class PrivacyResponse {
    private Privacy data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public Privacy getData() {
        return data;
    }

    public void setData(Privacy data) {
        this.data = data;
    }
}
