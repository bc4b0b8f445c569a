/*
 * Holds two string settings, post and see_location, with plain getters and setters and no logic of
 * its own.
 */
package com.norroria.tutjdut.Models;

public class Privacy {

    private String post;

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getSee_location() {
        return see_location;
    }

    public void setSee_location(String see_location) {
        this.see_location = see_location;
    }

    private String see_location;
}
