package com.norroria.tutjdut.RestCore.ResponseObjects;

/**
 * Answer of POST /auth/register; the app reads nothing of it.
 */
public class RegisterResponse {
}
