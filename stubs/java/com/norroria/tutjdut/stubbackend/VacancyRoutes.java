/*
 * Stub backend: the vacancy endpoints over the seed; applications are stored per user.
 */
package com.norroria.tutjdut.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VacancyRoutes implements StubBackend.Routes {

    /** user id -> (vacancy id -> time applied) */
    private final Map<Integer, Map<Integer, Long>> applications = new HashMap<>();

    @Override
    public void register(final StubBackend b) {
        b.get("/info/cities", r -> r.ok(b.seedArray("cities")));

        // The specialities catalogue (the vacancy filter lists it), flagged with the user's own.
        b.get("/me/specialities", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : b.seedArray("specialities")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject j = new JsonObject();
                j.add("id", s.get("id"));
                j.add("name", s.get("name"));
                j.addProperty("selected", r.user().specialities.contains(s.get("id").getAsInt()));
                data.add(j);
            }
            return r.ok(data);
        });

        // Body {"limit","offset","city_id","speciality_id":[..]}: city_id <= 0 and an absent or
        // empty list filter nothing. Newest first; meta.paging.cursors.before = the next offset.
        b.post("/vacancies/search", r -> {
            StubUser u = r.user();
            JsonObject q = r.json().getAsJsonObject();
            int limit = q.get("limit").getAsInt();
            int offset = q.get("offset").getAsInt();
            int city = q.get("city_id").getAsInt();
            Set<Integer> specs = new HashSet<>();
            if (q.has("speciality_id") && q.get("speciality_id").isJsonArray()) {
                for (JsonElement e : q.getAsJsonArray("speciality_id")) specs.add(e.getAsInt());
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : b.seedArray("vacancies")) {
                JsonObject v = e.getAsJsonObject();
                if (city > 0 && v.get("city_id").getAsInt() != city) continue;
                if (!specs.isEmpty() && !specs.contains(v.get("speciality_id").getAsInt())) continue;
                found.add(v);
            }
            found.sort((x, y) -> y.get("updated_at").getAsString().compareTo(x.get("updated_at").getAsString()));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(offset + limit, found.size()); i++) {
                page.add(vacancyJson(b, found.get(i), applied(u).get(found.get(i).get("id").getAsInt())));
            }
            int next = offset + page.size();
            return r.ok(page, StubBackend.paging(next < found.size() ? next : null, null));
        });

        b.put("/vacancies/{id}/feedback", r -> {
            int id = Integer.parseInt(r.param("id"));
            if (seedById(b, "vacancies", id) == null) throw new StubError(404, "not_found", "Вакансия не найдена");
            applied(r.user()).put(id, System.currentTimeMillis());
            return new JsonObject();
        });

        // The user's applications, newest first.
        b.get("/vacancies/feedback", r -> {
            List<Map.Entry<Integer, Long>> mine = new ArrayList<>(applied(r.user()).entrySet());
            mine.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            JsonArray data = new JsonArray();
            for (Map.Entry<Integer, Long> a : mine) {
                data.add(vacancyJson(b, seedById(b, "vacancies", a.getKey()), a.getValue()));
            }
            return r.ok(data);
        });
    }

    private Map<Integer, Long> applied(StubUser u) {
        return applications.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    /** The seed vacancy with its company, its location {address, city, coords} and feedback_at. */
    private static JsonObject vacancyJson(StubBackend b, JsonObject v, Long appliedAt) {
        JsonObject j = new JsonObject();
        for (Map.Entry<String, JsonElement> e : v.entrySet()) j.add(e.getKey(), e.getValue());
        JsonObject coords = new JsonObject();
        coords.add("lat", v.get("lat"));
        coords.add("lon", v.get("lon"));
        JsonObject location = new JsonObject();
        location.add("address", v.get("address"));
        location.add("city", seedById(b, "cities", v.get("city_id").getAsInt()));
        location.add("coords", coords);
        j.add("location", location);
        j.add("company", seedById(b, "companies", v.get("company_id").getAsInt()));
        j.addProperty("feedback_at", appliedAt == null ? null : StubBackend.date(appliedAt));
        return j;
    }

    private static JsonObject seedById(StubBackend b, String key, int id) {
        for (JsonElement e : b.seedArray(key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
