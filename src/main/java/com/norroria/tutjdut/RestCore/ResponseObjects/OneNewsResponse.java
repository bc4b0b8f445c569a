/*
 * Wraps one News item together with a MyMeta block.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.News.News;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class OneNewsResponse {
    private News data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public News getData() {
        // A null data yields a new empty News on each call, so callers never get null, but edits
        // to that object are not stored.
        return data == null ? new News() : data;
    }

    public void setData(News data) {
        this.data = data;
    }
}
