/*
 * Stub backend: people, friends and friend requests, and the viewer-dependent user fields.
 */
package com.norroria.tutjdut.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PeopleRoutes implements StubBackend.Routes {

    static final int PAGE = 10;
    /** A grey 1x1 PNG, served as avatar_90 of users without an avatar (map markers load it). */
    static final byte[] DEFAULT_AVATAR = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    /** Follow edges "from>to": a pending request, one the target declined, and friendships "a<b". */
    final Set<String> requested = new HashSet<>(), declined = new HashSet<>(), friends = new HashSet<>();
    private StubBackend b;

    @Override
    public void register(final StubBackend b) {
        this.b = b;
        final StubStore s = b.store;

        b.get("/img/avatar_90.png", r -> new StubBackend.Raw(200, "image/png", DEFAULT_AVATAR));

        b.get("/people/{id}", r -> r.ok(b.userJson(target(r), r.user())));

        b.get("/people/{id}/friends", r -> {
            StubUser viewer = r.user();
            return r.ok(list(friendsOf(target(r).id), viewer));
        });

        b.get("/me/followers/requested", r -> r.ok(list(incoming(requested, r.user().id), r.user())));

        b.get("/me/followers/declined", r -> r.ok(list(incoming(declined, r.user().id), r.user())));

        // Send a request, or accept one that the target sent (pending or declined earlier).
        b.post("/people/{id}/follow", r -> {
            int me = r.user().id, other = target(r).id;
            if (requested.remove(edge(other, me)) | declined.remove(edge(other, me))) {
                requested.remove(edge(me, other));
                friends.add(pair(me, other));
            } else if (!friends.contains(pair(me, other))) {
                requested.add(edge(me, other));
            }
            return r.ok(status(me, other));
        });

        // Unfriend, decline a pending request from the target, or withdraw one's own request.
        b.delete("/people/{id}/follow", r -> {
            int me = r.user().id, other = target(r).id;
            if (!friends.remove(pair(me, other)) && requested.remove(edge(other, me))) {
                declined.add(edge(other, me));
            }
            requested.remove(edge(me, other));
            return r.ok(status(me, other));
        });

        // q (may be empty) matches the full name; country_origin_id absent = everyone; offset paging.
        b.post("/people/search", r -> {
            StubUser viewer = r.user();
            String q = r.param("q") == null ? "" : r.param("q").trim().toLowerCase();
            Integer country = r.intParam("country_origin_id");
            int offset = r.intParam("offset") == null ? 0 : r.intParam("offset");
            List<Integer> found = new ArrayList<>();
            for (StubUser u : s.users.values()) {
                if (u.id == viewer.id || u.password == null) continue;
                if (country != null && !country.equals(u.country_origin_id)) continue;
                if (!q.isEmpty() && (u.fullName() == null || !u.fullName().toLowerCase().contains(q))) continue;
                found.add(u.id);
            }
            List<Integer> page = found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE, found.size()));
            Integer before = offset + PAGE < found.size() ? offset + PAGE : null;
            return r.ok(list(page, viewer), StubBackend.paging(before, null));
        });
    }

    void decorate(JsonObject j, StubUser u, StubUser viewer) {
        if (u.avatar_90 == null) j.addProperty("avatar_90", b.baseUrl() + "img/avatar_90.png");
        j.getAsJsonObject("counters").addProperty("friends", friendsOf(u.id).size());
        if (viewer.id == u.id) return;
        boolean friend = friends.contains(pair(u.id, viewer.id));
        j.addProperty("friend_status", status(viewer.id, u.id));
        j.addProperty("friend_requested", requested.contains(edge(u.id, viewer.id)));
        if (u.lat == null || u.lon == null || !allows(u.privacy_see_location, friend)) {
            j.add("location", JsonNull.INSTANCE);
        } else if (viewer.lat != null && viewer.lon != null) {
            j.addProperty("distance", km(viewer.lat, viewer.lon, u.lat, u.lon));
        }
    }

    /** 0 none, 1 me asked other, 2 other asked me (pending or declined by me), 3 friends. */
    int status(int me, int other) {
        if (friends.contains(pair(me, other))) return 3;
        if (requested.contains(edge(other, me)) || declined.contains(edge(other, me))) return 2;
        if (requested.contains(edge(me, other)) || declined.contains(edge(me, other))) return 1;
        return 0;
    }

    private StubUser target(Req r) {
        StubUser u = b.store.users.get(r.intParam("id"));
        if (u == null) throw new StubError(404, "not_found", "Нет такого пользователя");
        return u;
    }

    private JsonArray list(List<Integer> ids, StubUser viewer) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(b.userJson(b.store.users.get(id), viewer));
        return a;
    }

    /** Users with an edge "x>to" in edges, by id. */
    List<Integer> incoming(Set<String> edges, int to) {
        List<Integer> ids = new ArrayList<>();
        for (int id : b.store.users.keySet()) if (edges.contains(edge(id, to))) ids.add(id);
        return ids;
    }

    private List<Integer> friendsOf(int id) {
        List<Integer> ids = new ArrayList<>();
        for (int other : b.store.users.keySet()) if (friends.contains(pair(id, other))) ids.add(other);
        return ids;
    }

    private static boolean allows(String privacy, boolean friend) {
        return "all".equals(privacy) || "friends".equals(privacy) && friend;
    }

    private static String edge(int from, int to) {
        return from + ">" + to;
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "<" + Math.max(a, b);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
