/*
 * Read-only holder of a category's id, title and questions; each getter returns its field as it
 * is, so any of them may be null.
 */
package com.norroria.tutjdut.Models;

import java.util.List;

/**
 * A category of /info/all with its questions.
 */
public class Category {

    private Integer id;
    private String title;
    private List<Question> questions;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
