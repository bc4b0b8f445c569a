/*
 * Holds one chat conversation with its counters, channel, the other user and the last message.
 * getCV flattens it into a single row of ContentValues. It copies the user's name and avatar and
 * the last message body into columns of their own instead of storing the nested objects.
 */
package com.norroria.tutjdut.Models;

import android.content.ContentValues;

import com.norroria.tutjdut.Models.User.User;

public class Chat {

    /**
     * Kept as a String and stored under the db_id column.
     */
    private String id;
    private String last_message_id;
    private String updated_at;
    private Integer user_id;
    private Integer unread;
    private String channel;
    private Integer messages_counter;
    /**
     * Only its body is persisted, as last_message_body.
     */
    private Message last_message;
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast_message_id() {
        return last_message_id;
    }

    public void setLast_message_id(String last_message_id) {
        this.last_message_id = last_message_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getMessages_counter() {
        return messages_counter;
    }

    public void setMessages_counter(Integer messages_counter) {
        this.messages_counter = messages_counter;
    }

    public Message getLast_message() {
        return last_message;
    }

    public void setLast_message(Message last_message) {
        this.last_message = last_message;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Requires user and last_message to be set: both are dereferenced, so a chat without either
     * throws a NullPointerException. Null scalar fields are simply stored as null values.
     */
    public ContentValues getCV() {
        ContentValues content = new ContentValues();
        content.put("db_id", getId());
        content.put("last_message_id", getLast_message_id());
        content.put("messages_counter", getMessages_counter());
        content.put("unread", getUnread());
        content.put("updated_at", getUpdated_at());
        content.put("user_id", getUser_id());
        content.put("channel", getChannel());
        content.put("user_fullname", getUser().getFull_name());
        content.put("user_avatar", getUser().getAvatar());
        content.put("last_message_body", getLast_message().getBody());
        return content;
    }
}
