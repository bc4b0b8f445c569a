package com.norroria.tutjdut.Models.News;

import android.content.ContentValues;

import com.norroria.tutjdut.Models.User.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One post as the server sends it (feed, wall, single post). getCV maps it onto the columns of the
 * news and feeds tables; user_id is the owner of the wall the post is on.
 */
public class News {
    private Integer id;
    private Integer user_id;
    private Integer author_id;
    private User author;
    private String body;
    private Attachments attachments;
    private Integer comments_count;
    private List<Comment> comments;
    private Boolean can_delete;
    private String created_at;
    private String updated_at;

    public News() {
    }

    public Integer getAuthor_id() {
        return author_id;
    }

    public User getAuthor() {
        return author == null ? new User() : author;
    }

    public String getBody() {
        return body;
    }

    public Attachments getAttachments() {
        return attachments == null ? new Attachments() : attachments;
    }

    public int getComments_count() {
        return comments_count == null ? 0 : comments_count;
    }

    public List<Comment> getComments() {
        return comments == null ? new ArrayList<Comment>() : comments;
    }

    public boolean isCan_delete() {
        return can_delete != null && can_delete;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * The first attached image's URL, or null when the post has none.
     */
    public String getImageUrl() {
        List<Attachments.Photo> images = getAttachments().getImages();
        return images.isEmpty() ? null : images.get(0).getPhoto();
    }

    public ContentValues getCV() {
        ContentValues cv = new ContentValues();
        cv.put("db_id", id);
        cv.put("count_coments", getComments_count());
        cv.put("user_id", user_id);
        cv.put("body", body);
        cv.put("avatar", getImageUrl());
        cv.put("user_avatar", getAuthor().getAvatar());
        cv.put("author_id", getAuthor_id().toString());
        cv.put("author_fullname", getAuthor().getFull_name());
        cv.put("post_can_delete", isCan_delete() ? 1 : 0);
        cv.put("created_at", created_at);
        cv.put("updated_at", updated_at);
        return cv;
    }
}
