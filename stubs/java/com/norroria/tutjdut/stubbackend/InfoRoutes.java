package com.norroria.tutjdut.stubbackend;

/*
 * Part of the stub backend (stands in for the app's REST backend): the info section.
 * GET /info/all answers the categories, questions (translations per language code), banners,
 * actions and map points of the seed key "info_categories"; POST /info/ads/{id}/feedback stores
 * the user's request for that banner (once per user and banner, as a retry may repeat it).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class InfoRoutes implements StubBackend.Routes {

    /** A stored banner request. */
    public static final class Feedback {
        public int user_id, ads_id;
        public long at;
    }

    private static final Map<StubBackend, InfoRoutes> BY_BACKEND = Collections.synchronizedMap(new IdentityHashMap<>());
    private final List<Feedback> feedback = new ArrayList<>();

    /** The banner requests stored by b so far. */
    public static List<Feedback> feedback(StubBackend b) {
        InfoRoutes routes = BY_BACKEND.get(b);
        synchronized (b.store) {
            return new ArrayList<>(routes.feedback);
        }
    }

    @Override
    public void register(final StubBackend b) {
        BY_BACKEND.put(b, this);

        b.get("/info/all", r -> {
            r.user();
            JsonObject data = new JsonObject();
            data.add("categories", b.seedArray("info_categories"));
            return r.ok(data);
        });

        b.post("/info/ads/{ads_id}/feedback", r -> {
            StubUser u = r.user();
            int adsId = Integer.parseInt(r.param("ads_id"));
            if (!bannerExists(b, adsId)) throw new StubError(404, "not_found", "No such banner");
            for (Feedback f : feedback) if (f.user_id == u.id && f.ads_id == adsId) return new JsonObject();
            Feedback f = new Feedback();
            f.user_id = u.id;
            f.ads_id = adsId;
            f.at = System.currentTimeMillis();
            feedback.add(f);
            return new JsonObject();
        });
    }

    private static boolean bannerExists(StubBackend b, int id) {
        for (JsonElement c : b.seedArray("info_categories")) {
            for (JsonElement q : c.getAsJsonObject().getAsJsonArray("questions")) {
                for (JsonElement ad : q.getAsJsonObject().getAsJsonArray("ads")) {
                    if (ad.getAsJsonObject().get("id").getAsInt() == id) return true;
                }
            }
        }
        return false;
    }
}
