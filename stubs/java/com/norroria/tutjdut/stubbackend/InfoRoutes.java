/*
 * Stub backend: the info section (/info/all from the seed) and banner requests.
 */
package com.norroria.tutjdut.stubbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class InfoRoutes implements StubBackend.Routes {

    @Override
    public void register(final StubBackend b) {
        b.get("/info/all", r -> {
            r.user();
            JsonObject data = new JsonObject();
            data.add("categories", b.seedArray("info_categories"));
            return r.ok(data);
        });

        b.post("/info/ads/{ads_id}/feedback", r -> {
            StubUser u = r.user();
            int adsId = Integer.parseInt(r.param("ads_id"));
            if (!bannerExists(b, adsId)) throw new StubError(404, "not_found", "Баннер не найден");
            u.ads_feedback.add(adsId);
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
