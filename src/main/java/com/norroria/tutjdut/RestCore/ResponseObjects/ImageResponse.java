/*
 * Wraps one Image under data with a MyMeta block; the accessors pass values straight through, so
 * null comes back for any field that was never set.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Image;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class ImageResponse {
    private Image data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public Image getData() {
        return data;
    }

    public void setData(Image data) {
        this.data = data;
    }

}
