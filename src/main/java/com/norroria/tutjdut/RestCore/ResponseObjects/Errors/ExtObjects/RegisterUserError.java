package com.norroria.tutjdut.RestCore.ResponseObjects.Errors.ExtObjects;

/**
 * The data of a 422 answer of /auth/register: the already registered user, or null.
 */
public class RegisterUserError {
    private Integer id;
    private String phone;
}
