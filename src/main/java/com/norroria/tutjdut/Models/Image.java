package com.norroria.tutjdut.Models;

/**
 * An uploaded picture: {"id":int,...}.
 */
public class Image {
    private Integer id;

    public Integer getId() {
        return id;
    }
}
