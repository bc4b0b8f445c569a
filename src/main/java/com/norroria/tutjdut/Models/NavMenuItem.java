package com.norroria.tutjdut.Models;

/**
 * One row of the drawer menu: its title, id and an optional counter badge.
 */
public class NavMenuItem {
    private String title;
    private int id;
    private Integer counter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }
}
