package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Chat;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

import java.util.List;

/**
 * The chat list: data holds the chats in display order, meta the badges.
 */
public class ChatsResponse {
    private List<Chat> data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta == null ? new MyMeta() : meta;
    }

    public List<Chat> getData() {
        return data;
    }
}
