package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

/**
 * Answer of GET /me: the token owner and the meta with the badge counters.
 */
public class MeResponse {
    private User data;
    private MyMeta meta;

    public User getData() {
        return data;
    }

    /**
     * Never null: a fresh MyMeta when the answer has no meta.
     */
    public MyMeta getMeta() {
        return meta == null ? new MyMeta() : meta;
    }
}
