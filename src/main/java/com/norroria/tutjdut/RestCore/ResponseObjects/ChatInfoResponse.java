/*
 * Holds a decoded response pairing one Chat under data with a MyMeta under meta; both fields stay
 * null until set, and the getters return them unchanged.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Chat;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class ChatInfoResponse {
    Chat data;
    MyMeta meta;

    public MyMeta getMeta() {
        return meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public Chat getData() {
        return data;
    }

    public void setData(Chat data) {
        this.data = data;
    }
}
