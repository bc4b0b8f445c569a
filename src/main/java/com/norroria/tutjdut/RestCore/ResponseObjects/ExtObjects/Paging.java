/*
 * Only Gson fills these fields; next and previous are kept as the server sends them and are not
 * parsed here.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects;

/**
 * meta.paging: {"next":url,"previous":url,"cursors":{"before":int,"after":int}}.
 * getCursors() is never null, so callers read before/after (null when absent) without checks.
 */
public class Paging {
    private String next;
    private String previous;
    private Cursors cursors;

    public Paging() {
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public Cursors getCursors() {
        // When cursors is absent, each call makes a new empty Cursors, so anything changed on it
        // is not kept between calls.
        return cursors == null ? new Cursors() : cursors;
    }

    public static class Cursors {
        private Integer before;
        private Integer after;

        public Integer getBefore() {
            return before;
        }

        public Integer getAfter() {
            return after;
        }
    }
}
