/*
 * Holds one chat message parsed from the server and flattens it into a row for the local message
 * table, with null-safe defaults for its flag and its author.
 */
package com.norroria.tutjdut.Models;

import android.content.ContentValues;

import com.norroria.tutjdut.Models.User.User;

/**
 * One chat message as the server sends it. user_id comes as a string of digits; mine is true for
 * the token owner's own messages.
 */
public class Message {

    private String id;
    private String body;
    private String user_id;
    private String created_at;
    private Boolean mine;
    private String chat_id;
    private User user;

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean getMine() {
        // A missing mine field counts as not mine; unboxing a null Boolean would otherwise throw.
        return mine == null ? false : mine;
    }

    public String getChat_id() {
        return chat_id;
    }

    public User getUser() {
        // Returns a new empty User when the author is absent, so callers need no null check.
        return user == null ? new User() : user;
    }

    public ContentValues getCV() {
        ContentValues content = new ContentValues();
        content.put("db_id", getId());
        content.put("body", getBody());
        content.put("chat_id", getChat_id());
        content.put("user_id", getUser_id());
        content.put("date", getCreated_at());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        content.put("mine", getMine() ? 1 : 0);
        return content;
    }
}
