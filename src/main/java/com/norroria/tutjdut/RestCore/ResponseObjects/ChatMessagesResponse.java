package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Message;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

import java.util.List;

/**
 * One page of chat messages, newest first; meta.paging holds the next and previous links.
 */
public class ChatMessagesResponse {
    private List<Message> data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta == null ? new MyMeta() : meta;
    }

    public List<Message> getData() {
        return data;
    }
}
