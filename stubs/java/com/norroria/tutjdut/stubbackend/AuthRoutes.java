/*
 * Stub backend: session and registration endpoints and the /me calls made at login.
 */
package com.norroria.tutjdut.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AuthRoutes implements StubBackend.Routes {

    @Override
    public void register(final StubBackend b) {
        final StubStore s = b.store;

        b.post("/auth/login", r -> {
            StubUser u = s.userByPhone(r.param("username"));
            if (u == null || u.password == null || !u.password.equals(r.param("password"))) {
                throw new StubError(401, "invalid_grant", "Неверный логин или пароль");
            }
            return login(s, s.issueToken(u), u, r.intParam("version"));
        });

        // The same token stays valid: LoginByTokenRequest reuses it for /me/lang.
        b.get("/auth/token", r -> login(s, r.token(), r.user(), r.intParam("version")));

        b.post("/auth/register", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String phone = StubStore.digits(str(body, "phone"));
            if (phone.isEmpty()) throw new StubError(400, "invalid_request", "Не указан телефон");
            StubUser known = s.userByPhone(phone);
            if (known != null) {
                JsonObject meta = new JsonObject();
                meta.addProperty("has_password", known.password != null);
                JsonObject err = new JsonObject();
                err.add("meta", meta);
                throw new StubError(422, err);
            }
            StubUser u = s.addUser(phone, null, str(body, "first_name"), str(body, "last_name"));
            if (str(body, "gender") != null) u.gender = str(body, "gender");
            if (body.has("country_origin_id") && !body.get("country_origin_id").isJsonNull()) {
                u.country_origin_id = body.get("country_origin_id").getAsInt();
            }
            if (str(body, "lang") != null) u.lang = str(body, "lang");
            s.sendCode(phone);
            return new JsonObject();
        });

        b.post("/auth/password/reset", r -> {
            StubUser u = s.userByPhone(r.param("username"));
            if (u != null) s.sendCode(u.phone);
            return data(u != null ? 1 : 0);
        });

        // Checks without consuming: /auth/password/set sends the code again.
        b.post("/auth/password/check-code", r -> data(codeOk(s, r) ? 1 : 0));

        b.post("/auth/password/set", r -> {
            if (!codeOk(s, r)) return data(0);
            StubUser u = s.userByPhone(r.param("phone"));
            u.password = r.param("password");
            s.codes.remove(u.phone);
            return data(1);
        });

        b.get("/me", r -> r.ok(b.userJson(r.user(), r.user())));

        b.put("/me/location", r -> {
            StubUser u = r.user();
            Double lat = r.doubleParam("lat"), lon = r.doubleParam("lon");
            u.lat = lat;
            u.lon = lon;
            JsonObject loc = new JsonObject();
            loc.addProperty("lat", lat);
            loc.addProperty("lon", lon);
            return r.ok(loc);
        });

        b.get("/me/lang", r -> {
            StubUser u = r.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seedArray("languages")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", l.get("id").getAsString());
                item.addProperty("name", l.get("name").getAsString());
                item.addProperty("selected", l.get("id").getAsString().equals(u.lang));
                list.add(item);
            }
            return r.ok(list);
        });
    }

    private static JsonObject login(StubStore s, String token, StubUser u, Integer version) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("user_id", u.id);
        o.addProperty("need_update", version != null && version < s.minVersion);
        return o;
    }

    private static boolean codeOk(StubStore s, Req r) {
        String code = s.codes.get(StubStore.digits(r.param("phone")));
        return code != null && code.equals(r.param("code") == null ? null : r.param("code").trim());
    }

    private static JsonObject data(int value) {
        JsonObject o = new JsonObject();
        o.addProperty("data", value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
