/*
 * Carries a list of SettingsLanguage entries under data with a MyMeta block; getData returns the
 * stored list itself, or null when nothing was set, so check it before iterating.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.SettingsLanguage;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

import java.util.List;

public class LangResponse {
    private List<SettingsLanguage> data;
    private MyMeta meta;

    public MyMeta getMeta() {
        return meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }

    public List<SettingsLanguage> getData() {
        return data;
    }

    public void setData(List<SettingsLanguage> data) {
        this.data = data;
    }
}
