package com.norroria.tutjdut.stubbackend;

/*
 * Part of the stub backend (stands in for the app's REST backend): the settings endpoints.
 * PUT /me, PUT /me/lang, PUT /me/specialities, GET/PUT /me/privacy, PUT /me/password,
 * POST /me/avatar. GET /me and GET /me/lang are in AuthRoutes, GET /me/specialities in
 * VacancyRoutes; can_post (privacy "post") is applied by NewsRoutes, see_location by PeopleRoutes.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class SettingsRoutes implements StubBackend.Routes {

    private static final List<String> PRIVACY = Arrays.asList("all", "friends", "nobody");

    @Override
    public void register(final StubBackend b) {
        // All five fields come every time; first_name, last_name and about are left out when null,
        // gender is "" when unknown (then kept as it is).
        b.put("/me", r -> {
            StubUser u = r.user();
            String gender = r.param("gender");
            if (gender != null && !gender.isEmpty() && !gender.equals("male") && !gender.equals("female")) {
                throw new StubError(422, "invalid_request", "gender must be male or female");
            }
            Integer country = r.intParam("country_origin_id");
            if (country != null && b.country(country).isJsonNull()) {
                throw new StubError(422, "invalid_request", "Unknown country_origin_id " + country);
            }
            if (gender != null && !gender.isEmpty()) u.gender = gender;
            if (country != null) u.country_origin_id = country;
            if (r.param("first_name") != null) u.first_name = r.param("first_name");
            if (r.param("last_name") != null) u.last_name = r.param("last_name");
            if (r.param("about") != null) u.about = r.param("about");
            return r.ok(b.userJson(u, u));
        });

        b.put("/me/lang", r -> {
            StubUser u = r.user();
            String lang = r.param("lang");
            boolean known = false;
            for (JsonElement l : b.seedArray("languages")) {
                known |= l.getAsJsonObject().get("id").getAsString().equals(lang);
            }
            if (!known) throw new StubError(422, "invalid_request", "Unknown lang " + lang);
            u.lang = lang;
            return r.ok(new JsonObject());
        });

        // Body: a JSON array of speciality ids; it replaces the user's set.
        b.put("/me/specialities", r -> {
            StubUser u = r.user();
            Set<Integer> catalogue = new LinkedHashSet<>();
            for (JsonElement s : b.seedArray("specialities")) catalogue.add(s.getAsJsonObject().get("id").getAsInt());
            JsonElement body = r.json();
            if (!body.isJsonArray()) throw new StubError(422, "invalid_request", "A JSON array of ids is expected");
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonElement e : body.getAsJsonArray()) {
                if (!catalogue.contains(e.getAsInt())) {
                    throw new StubError(422, "invalid_request", "Unknown speciality " + e);
                }
                ids.add(e.getAsInt());
            }
            u.specialities = ids;
            return r.ok(new JsonObject());
        });

        b.get("/me/privacy", r -> r.ok(privacy(r.user())));

        b.put("/me/privacy", r -> {
            StubUser u = r.user();
            String post = r.param("post"), seeLocation = r.param("see_location");
            for (String v : Arrays.asList(post, seeLocation)) {
                if (v != null && !PRIVACY.contains(v)) {
                    throw new StubError(422, "invalid_request", "Privacy must be all, friends or nobody");
                }
            }
            if (post != null) u.privacy_post = post;
            if (seeLocation != null) u.privacy_see_location = seeLocation;
            return r.ok(privacy(u));
        });

        b.put("/me/password", r -> {
            StubUser u = r.user();
            String old = r.param("old_password"), password = r.param("password");
            if (u.password == null || !u.password.equals(old)) {
                throw new StubError(422, "invalid_password", "Неверный старый пароль");
            }
            if (password == null || password.isEmpty()) {
                throw new StubError(422, "invalid_request", "Пароль не может быть пустым");
            }
            u.password = password;
            return r.ok(new JsonObject());
        });

        // Multipart part "file": stored, served under /img/, and made the user's avatar.
        b.post("/me/avatar", r -> {
            StubUser u = r.user();
            StubStore.Image img = b.upload(r, u);
            u.avatar = b.imageUrl(img);
            u.avatar_90 = b.imageUrl(img);
            return r.ok(b.imageJson(img));
        });
    }

    private static JsonObject privacy(StubUser u) {
        JsonObject p = new JsonObject();
        p.addProperty("post", u.privacy_post);
        p.addProperty("see_location", u.privacy_see_location);
        return p;
    }
}
