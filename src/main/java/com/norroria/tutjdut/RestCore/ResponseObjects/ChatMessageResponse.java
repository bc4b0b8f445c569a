/*
 * Wraps one Message as data alongside a MyMeta block with plain getters and setters and no
 * defaults, so either getter returns null when its field was never set.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Message;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class ChatMessageResponse {
    private Message data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public Message getData() {
        return data;
    }

    public void setData(Message data) {
        this.data = data;
    }
}
