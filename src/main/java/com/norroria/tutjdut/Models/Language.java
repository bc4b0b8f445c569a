/*
 * Plain holder for one app language: its display names, language code, flag drawable resource and
 * the id of the related country. Every field except id has both a getter and a setter; id can only
 * be set.
 */
package com.norroria.tutjdut.Models;

/**
 * An app language of the static list; country_id points to the Country whose flag it shares.
 */
public class Language {
    private Integer id;
    private String name;
    private String native_name;
    private String code;
    /**
     * An Android drawable resource id; 0 means that none was set.
     */
    private int res_icon;
    /**
     * Boxed, so an unset country reads back as null rather than 0.
     */
    private Integer country_id;

    public Language() {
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRes_icon() {
        return res_icon;
    }

    public void setRes_icon(int res_icon) {
        this.res_icon = res_icon;
    }

    public Integer getCountry_id() {
        return country_id;
    }

    public void setCountry_id(Integer country_id) {
        this.country_id = country_id;
    }
}
