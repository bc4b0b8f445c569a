/*
 * Stub backend: thrown by a handler to answer with a non-2xx status and an error body.
 */
package com.norroria.tutjdut.stubbackend;

import java.util.LinkedHashMap;
import java.util.Map;

public class StubError extends RuntimeException {
    public final int status;
    public final Object body;

    public StubError(int status, String error, String description) {
        this(status, body(error, description));
    }

    /** Any JSON-able body, e.g. the 422 of /auth/register. */
    public StubError(int status, Object body) {
        super(status + " " + body);
        this.status = status;
        this.body = body;
    }

    static Map<String, Object> body(String error, String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("error_description", description);
        return m;
    }
}
