package com.norroria.tutjdut.Models;

/**
 * A country of origin. id, name and iso (the lowercase code, also the flag drawable's name) come
 * from the server; native_name and res_icon are set locally for the static list.
 */
public class Country {
    private Integer id;
    private String name;
    private String native_name;
    private String iso;
    private int res_icon;

    public Country() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNative_name() {
        return native_name;
    }

    public void setNative_name(String native_name) {
        this.native_name = native_name;
    }

    public String getIso() {
        return iso;
    }

    public int getRes_icon() {
        return res_icon;
    }

    public void setRes_icon(int res_icon) {
        this.res_icon = res_icon;
    }
}
