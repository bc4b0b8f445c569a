package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.News.Comment;

/**
 * The comment created by POST /posts/{id}/comments.
 */
public class CommentResponse {
    private Comment data;

    public Comment getData() {
        return data;
    }
}
