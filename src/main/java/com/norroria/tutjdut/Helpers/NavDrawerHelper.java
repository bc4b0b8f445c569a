/*
 * Sets counters on navigation drawer items at fixed positions, messages at index 3 and friends at
 * index 4. Both methods change the passed list in place and return it.
 */
package com.norroria.tutjdut.Helpers;

import com.norroria.tutjdut.Models.NavMenuItem;

import java.util.ArrayList;

public class NavDrawerHelper {

    public static ArrayList<NavMenuItem> setMessagesCounter(ArrayList<NavMenuItem> items, Integer counter){
        items.get(3).setCounter(counter);
        return items;
    }

    public static ArrayList<NavMenuItem> setFriendsCounter(ArrayList<NavMenuItem> items, Integer counter){
        items.get(4).setCounter(counter);
        return items;
    }

}
