/*
 * Holds a single nullable Boolean flag, has_password, which stays null until setHas_password is
 * called.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects.Errors.ExtObjects;

public class Meta {
    private Boolean has_password;

    public Boolean getHas_password() {
        return has_password;
    }

    public void setHas_password(Boolean has_password) {
        this.has_password = has_password;
    }
}
