/*
 * A parsed post comment whose getters replace missing values: a null id reads as 0, a null author
 * as an empty User and a null can_delete as false.
 */
package com.norroria.tutjdut.Models.News;

import com.norroria.tutjdut.Models.User.User;

/**
 * One comment of a post, as listed in GET /posts/{id} and returned by POST /posts/{id}/comments.
 */
public class Comment {
    private Integer id;
    private String body;
    private String created_at;
    private Integer author_id;
    private User author;
    private Boolean can_delete;

    /**
     * The return type is int, so a missing id maps to 0 instead of failing on unboxing.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public String getBody() {
        return body;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Integer getAuthor_id() {
        return author_id;
    }

    public User getAuthor() {
        return author == null ? new User() : author;
    }

    public boolean isCan_delete() {
        return can_delete != null && can_delete;
    }
}
