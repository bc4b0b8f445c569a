package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

/**
 * Answer of POST /auth/register: the new user (no member is read by the app).
 */
public class RegisterResponse {
    private User data;
    private MyMeta meta;
}
