/*
 * Read-only holder of a question's title, body and answer in one language, built either by parsing
 * or through the three-argument constructor.
 */
package com.norroria.tutjdut.Models.Translations;

/**
 * One translation of a question: the value of Question.lang[code] in /info/all.
 */
public class TransQuestion {

    private String title;
    private String body;
    private String answer;

    public TransQuestion() {
    }

    public TransQuestion(String title, String body, String answer) {
        this.title = title;
        this.body = body;
        this.answer = answer;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAnswer() {
        return answer;
    }
}
