package com.norroria.tutjdut.Models;

/**
 * An uploaded picture: {"id":int,"url":str,"photo_600":str}.
 */
public class Image {
    private Integer id;
    private String url;
    private String photo_600;

    public Integer getId() {
        return id;
    }
}
