package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

import java.util.ArrayList;

/**
 * A list of users with meta. data is an ArrayList, because MeFollowersRequest appends the declined
 * users to it.
 */
public class PeopleResponse {
    private ArrayList<User> data;
    private MyMeta meta;

    public ArrayList<User> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public MyMeta getMeta() {
        // Never null: unset meta yields a new MyMeta.
        return meta == null ? new MyMeta() : meta;
    }
}
