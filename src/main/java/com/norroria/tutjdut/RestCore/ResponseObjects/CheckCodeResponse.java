/*
 * Carries an Integer result under data plus a MyMeta block; getData returns null rather than zero
 * when nothing was set, so check it before unboxing.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class CheckCodeResponse {
    private Integer data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
