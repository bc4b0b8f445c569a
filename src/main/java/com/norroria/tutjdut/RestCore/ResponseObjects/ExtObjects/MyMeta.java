/*
 * Groups the optional meta sections of a response: badge counts, paging and a services block. The
 * paging and badges getters substitute new empty objects when their fields are unset, while
 * getServices returns null in that case.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects;

public class MyMeta {
    private Badges badges;
    private Paging paging;
    private Services services;

    public Paging getPaging() {
        // When the field is null, each call builds a new Paging, so changes made to it are lost;
        // this field has no setter here.
        return paging == null ? new Paging() : paging;
    }

    public Badges getBadges() {
        // Same fallback as paging: callers never get null, but an unset field gives a fresh Badges
        // whose counts are null.
        return badges == null ? new Badges() : badges;
    }

    public void setBadges(Badges badges) {
        this.badges = badges;
    }

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing MyMeta.
     */
    public class Services {
        private String websockets;

        public String getWebsockets() {
            return websockets;
        }

        public void setWebsockets(String websockets) {
            this.websockets = websockets;
        }
    }

    /**
     * Both counts are nullable Integers, and null means the count was never set.
     */
    public class Badges {
        private Integer followers_requested;
        private Integer messages;

        public Integer getMessages() {
            return messages;
        }

        public void setMessages(Integer messages) {
            this.messages = messages;
        }

        public Integer getFollowers_requested() {
            return followers_requested;
        }

        public void setFollowers_requested(Integer followers_requested) {
            this.followers_requested = followers_requested;
        }
    }
}
