package com.norroria.tutjdut.RestCore.ResponseObjects;

/**
 * Answer of /auth/login and /auth/token: a flat object without data/meta wrapper.
 */
public class LoginResponse {
    private String access_token;
    private Integer user_id;
    private Boolean need_update;

    public String getAccess_token() {
        return access_token;
    }

    public Integer getUser_id() {
        return user_id;
    }

    /**
     * False when the server leaves need_update out.
     */
    public boolean getNeed_update() {
        return need_update != null && need_update;
    }
}
