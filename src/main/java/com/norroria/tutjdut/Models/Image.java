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

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhoto_600() {
        return photo_600;
    }

    public void setPhoto_600(String photo_600) {
        this.photo_600 = photo_600;
    }
}
