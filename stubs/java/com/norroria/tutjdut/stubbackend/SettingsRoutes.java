/*
 * Stub backend: the settings endpoints.
 */
package com.norroria.tutjdut.stubbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

class SettingsRoutes implements StubBackend.Routes {

    @Override
    public void register(final StubBackend b) {
        // All five fields come every time; first_name, last_name and about are left out when null,
        // gender is "" when unknown (then kept as it is).
        b.put("/me", r -> {
            StubUser u = r.user();
            String gender = r.param("gender");
            Integer country = r.intParam("country_origin_id");
            if (gender != null && !gender.isEmpty()) u.gender = gender;
            if (country != null) u.country_origin_id = country;
            if (r.param("first_name") != null) u.first_name = r.param("first_name");
            if (r.param("last_name") != null) u.last_name = r.param("last_name");
            if (r.param("about") != null) u.about = r.param("about");
            return r.ok(b.userJson(u, u));
        });

        b.put("/me/lang", r -> {
            r.user().lang = r.param("lang");
            return r.ok(new JsonObject());
        });

        // Body: a JSON array of speciality ids; it replaces the user's set.
        b.put("/me/specialities", r -> {
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonElement e : r.json().getAsJsonArray()) ids.add(e.getAsInt());
            r.user().specialities = ids;
            return r.ok(new JsonObject());
        });

        b.get("/me/privacy", r -> r.ok(privacy(r.user())));

        b.put("/me/privacy", r -> {
            StubUser u = r.user();
            String post = r.param("post"), seeLocation = r.param("see_location");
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
