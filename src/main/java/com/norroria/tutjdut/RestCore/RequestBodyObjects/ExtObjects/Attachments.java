package com.norroria.tutjdut.RestCore.RequestBodyObjects.ExtObjects;

import java.util.ArrayList;

/**
 * Request form of a post's attachments: image ids and link strings,
 * e.g. {"images":[3],"links":["http://.."]}.
 */
public class Attachments {
    private ArrayList<Integer> images;
    private ArrayList<String> links;

    public Attachments() {
    }

    public void setImages(ArrayList<Integer> images) {
        this.images = images;
    }

    public void setLinks(ArrayList<String> links) {
        this.links = links;
    }
}
