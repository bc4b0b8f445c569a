package com.norroria.tutjdut.RestCore.ResponseObjects;

/**
 * Answer of calls whose content nobody reads.
 */
public class StubResponse {

    public StubResponse() {
    }
}
