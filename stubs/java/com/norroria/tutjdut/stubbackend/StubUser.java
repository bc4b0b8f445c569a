/*
 * Stub backend: a stored user.
 */
package com.norroria.tutjdut.stubbackend;

import java.util.LinkedHashSet;
import java.util.Set;

public class StubUser {
    public int id;
    public String phone, password;
    public String first_name, last_name, gender, about;
    public Integer country_origin_id;
    /** Image URLs, null when absent. */
    public String avatar, avatar_90;
    /** Parse push channel, never null. */
    public String channel;
    public Double lat, lon;
    /** Language code (ru, en, uz, ...) chosen at registration or by PUT /me/lang. */
    public String lang = "ru";
    /** Privacy values "all" | "friends" | "nobody". */
    public String privacy_post = "all", privacy_see_location = "all";
    public Set<Integer> specialities = new LinkedHashSet<>();
    /** Banners the user sent a request for (POST /info/ads/{id}/feedback). */
    public Set<Integer> ads_feedback = new LinkedHashSet<>();

    public String fullName() {
        String s = ((first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name)).trim();
        return s.isEmpty() ? null : s;
    }
}
