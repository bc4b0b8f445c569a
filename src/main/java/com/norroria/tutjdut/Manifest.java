/*
 * Holds the C2D message permission name as a string constant.
 */
package com.norroria.tutjdut;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norroria.tutjdut.permission.C2D_MESSAGE";
    }
}
