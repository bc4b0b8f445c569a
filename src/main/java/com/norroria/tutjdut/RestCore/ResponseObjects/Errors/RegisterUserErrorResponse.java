/*
 * Pairs a RegisterUserError under data with an error-specific Meta, and getMeta falls back to an
 * empty Meta when none was set.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects.Errors;

import com.norroria.tutjdut.RestCore.ResponseObjects.Errors.ExtObjects.Meta;
import com.norroria.tutjdut.RestCore.ResponseObjects.Errors.ExtObjects.RegisterUserError;

public class RegisterUserErrorResponse {
    private RegisterUserError data;
    private Meta meta;

    public Meta getMeta() {
        // A null meta yields a new Meta on each call, so edits to that object are not kept unless
        // it is stored with setMeta.
        return meta == null ? new Meta() : meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public RegisterUserError getData() {
        return data;
    }

    public void setData(RegisterUserError data) {
        this.data = data;
    }
}
