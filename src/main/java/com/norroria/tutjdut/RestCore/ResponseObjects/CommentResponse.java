package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.News.Comment;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

/**
 * The comment created by POST /posts/{id}/comments.
 */
public class CommentResponse {
    private Comment data;
    private MyMeta meta;

    public Comment getData() {
        return data;
    }
}
