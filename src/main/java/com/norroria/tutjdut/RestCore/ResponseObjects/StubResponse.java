package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

/**
 * Answer of calls whose content nobody reads; only meta is kept, any data is ignored.
 */
public class StubResponse {
    private MyMeta meta;

    public StubResponse() {
    }
}
