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

    public void setData(ArrayList<User> data) {
        this.data = data;
    }

    public MyMeta getMeta() {
        // Never null, as QuestionsInfoResponse does (GUIDE decision 11).
        return meta == null ? new MyMeta() : meta;
    }

    public void setMeta(MyMeta meta) {
        this.meta = meta;
    }
}
