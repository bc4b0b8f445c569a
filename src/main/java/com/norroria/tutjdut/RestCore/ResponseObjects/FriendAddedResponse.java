/*
 * Wraps an Integer result under data with a MyMeta block; unset fields read back as null, so
 * unboxing getData without a check would throw.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class FriendAddedResponse {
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
