/*
 * Carries a post's text and its Attachments into a request body; both fields are filled through
 * setters only, since no getters exist.
 */
package com.norroria.tutjdut.RestCore.RequestBodyObjects;

import com.norroria.tutjdut.RestCore.RequestBodyObjects.ExtObjects.Attachments;

/**
 * JSON body of POST /walls/{user_id} and PUT /posts/{id}: {"body":..,"attachments":{..}}.
 */
public class PostBody {
    private String body;
    private Attachments attachments;

    public PostBody() {
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }
}
