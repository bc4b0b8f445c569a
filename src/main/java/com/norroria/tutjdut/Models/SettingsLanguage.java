package com.norroria.tutjdut.Models;

/**
 * A language of GET /me/lang: {"id":"ru","name":"Русский","selected":true}. id is the language
 * code, also the name of its flag drawable.
 */
public class SettingsLanguage {
    private String id;
    private String name;
    private boolean selected;

    public SettingsLanguage() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
