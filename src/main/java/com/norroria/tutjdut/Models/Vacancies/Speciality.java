/*
 * Holds a speciality's id, name and selected flag; the two-argument constructor builds one that is
 * not selected.
 */
package com.norroria.tutjdut.Models.Vacancies;

/**
 * {"id":int,"name":str,"selected":bool}; selected marks the user's own specialities.
 */
public class Speciality {
    private int id;
    private String name;
    private boolean selected;

    public Speciality() {
    }

    public Speciality(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
