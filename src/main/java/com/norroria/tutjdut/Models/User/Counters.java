/*
 * Holds a friend count; getFriends reports 0 while the count is unset.
 */
package com.norroria.tutjdut.Models.User;

public class Counters {

    private Integer friends;

    public Integer getFriends() {
        return friends != null ? friends : 0;
    }

    public void setFriends(Integer friends) {
        this.friends = friends;
    }
}
