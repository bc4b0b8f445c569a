package com.norroria.tutjdut.Models;

/**
 * Payload of a Parse push (extra com.parse.Data): {"alert":..,"subject":..,"user_id":..}.
 */
public class Push {

    private String alert;
    private String subject;
    private int user_id;

    public String getAlert() {
        return alert;
    }

    public String getSubject() {
        return subject;
    }

    public int getUser_id() {
        return user_id;
    }
}
