package com.norroria.tutjdut.RestCore.ResponseObjects.Errors.ExtObjects;

/**
 * The data of a 422 answer of /auth/register (the already registered user); the app reads nothing of it.
 */
public class RegisterUserError {
}
