/*
 * Keeps the friends and messages badge counts for navigation. Each setter and setAllCounters
 * notifies observers of the counters content URI, so they can read the new values. Both counts are
 * null until first set.
 */
package com.norroria.tutjdut.RuntimeStorages.Singletons;

import android.content.Context;

import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

public class NavCounters {
    private static NavCounters instance = null;

    /**
     * Static and volatile, so a write from any thread is seen by later reads through any instance.
     */
    private static volatile Integer friends = null;
    private static volatile Integer messages = null;

    private NavCounters() {}

    public static NavCounters getInstance() {
        if(instance == null) {
            instance = new NavCounters();
        }
        return instance;
    }

    public Integer getFriends() {
        return friends;
    }

    public void setFriends(Integer friends, Context context) {
        NavCounters.friends = friends;
        context.getContentResolver().notifyChange(TutjdutContentProvider.COUNTERS_CONTENT_URI, null);
    }

    public Integer getMessages() {
        return messages;
    }

    public void setMessages(Integer messages, Context context) {
        NavCounters.messages = messages;
        context.getContentResolver().notifyChange(TutjdutContentProvider.COUNTERS_CONTENT_URI, null);
    }

    /**
     * Only non-null badge fields overwrite a counter. For example, followers_requested 3 with
     * messages null sets friends to 3 and keeps the old messages count. One notification is sent
     * whatever changed.
     */
    public void setAllCounters(MyMeta.Badges meta, Context context) {
        if(meta.getFollowers_requested() != null) {
            NavCounters.friends = meta.getFollowers_requested();
        }

        if(meta.getMessages() != null) {
            NavCounters.messages = meta.getMessages();
        }

        context.getContentResolver().notifyChange(TutjdutContentProvider.COUNTERS_CONTENT_URI, null);
    }
}
