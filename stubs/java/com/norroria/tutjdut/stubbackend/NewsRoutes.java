/*
 * Stub backend: posts, walls, the feed and comments.
 */
package com.norroria.tutjdut.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewsRoutes implements StubBackend.Routes {

    static final int PAGE = 10;

    static final class Post {
        int id, wall_id, author_id;
        String body;
        List<Integer> images = new ArrayList<>();
        List<String> links = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        long created, updated;
    }

    static final class Comment {
        int id, author_id;
        String body;
        long created;
    }

    final Map<Integer, Post> posts = new LinkedHashMap<>();
    private StubBackend b;

    @Override
    public void register(final StubBackend b) {
        this.b = b;

        b.get("/feed", r -> {
            StubUser me = r.user();
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (inFeed(me, p.wall_id) || inFeed(me, p.author_id)) list.add(p);
            }
            return page(r, me, list);
        });

        b.get("/walls/{id}", r -> {
            StubUser me = r.user();
            int wall = owner(r).id;
            List<Post> list = new ArrayList<>();
            for (Post p : posts.values()) if (p.wall_id == wall) list.add(p);
            return page(r, me, list);
        });

        b.post("/walls/{id}", r -> {
            StubUser me = r.user();
            StubUser owner = owner(r);
            if (!canPost(me, owner)) {
                throw new StubError(403, "forbidden", "Пользователь запретил писать на своей стене");
            }
            Post p = new Post();
            fill(p, r, me);
            p.id = b.store.nextId("post");
            p.wall_id = owner.id;
            p.author_id = me.id;
            p.created = p.updated = System.currentTimeMillis();
            posts.put(p.id, p);
            return r.ok(postJson(p, me, false));
        });

        b.get("/posts/{id}", r -> r.ok(postJson(post(r), r.user(), true)));

        b.put("/posts/{id}", r -> {
            StubUser me = r.user();
            Post p = post(r);
            if (p.author_id != me.id) throw new StubError(403, "forbidden", "Изменить запись может только её автор");
            fill(p, r, me);
            p.updated = System.currentTimeMillis();
            return r.ok(postJson(p, me, false));
        });

        b.delete("/posts/{id}", r -> {
            StubUser me = r.user();
            Post p = post(r);
            if (p.author_id != me.id && p.wall_id != me.id) {
                throw new StubError(403, "forbidden", "Удалить запись может только автор или владелец стены");
            }
            posts.remove(p.id);
            return r.ok(1);
        });

        b.post("/posts/{id}/comments", r -> {
            StubUser me = r.user();
            Post p = post(r);
            String body = r.param("body");
            if (body == null || body.trim().isEmpty()) {
                throw new StubError(422, "invalid_request", "Комментарий пуст");
            }
            Comment c = new Comment();
            c.id = b.store.nextId("comment");
            c.author_id = me.id;
            c.body = body;
            c.created = System.currentTimeMillis();
            p.comments.add(c);
            return r.ok(commentJson(c, me));
        });

        b.delete("/posts/{id}/comments/{cid}", r -> {
            StubUser me = r.user();
            Post p = post(r);
            Integer cid = r.intParam("cid");
            for (Iterator<Comment> it = p.comments.iterator(); it.hasNext(); ) {
                Comment c = it.next();
                if (cid != null && c.id == cid) {
                    if (c.author_id != me.id) {
                        throw new StubError(403, "forbidden", "Удалить комментарий может только его автор");
                    }
                    it.remove();
                    return r.ok(1);
                }
            }
            throw new StubError(404, "not_found", "Комментарий не найден");
        });
    }

    // ---------------------------------------------------------------- rules

    /** can_post: own wall, or the owner's privacy "post" allows the viewer. */
    boolean canPost(StubUser viewer, StubUser owner) {
        if (viewer.id == owner.id) return true;
        String rule = owner.privacy_post;
        if (rule.equals("all")) return true;
        return rule.equals("friends") && b.people.status(viewer.id, owner.id) == 3;
    }

    /** The viewer's own posts and those of the users the viewer follows. */
    private boolean inFeed(StubUser me, int userId) {
        if (userId == me.id) return true;
        int s = b.people.status(me.id, userId);
        return s == 1 || s == 3;
    }

    private StubUser owner(Req r) {
        Integer id = r.intParam("id");
        StubUser u = id == null ? null : b.store.users.get(id);
        if (u == null) throw new StubError(404, "not_found", "Пользователь не найден");
        return u;
    }

    private Post post(Req r) {
        Integer id = r.intParam("id");
        Post p = id == null ? null : posts.get(id);
        if (p == null) throw new StubError(404, "not_found", "Запись не найдена");
        return p;
    }

    /** Body and attachments from the JSON PostBody; null, 0 and "" entries are dropped. */
    private void fill(Post p, Req r, StubUser me) {
        JsonElement e = r.json();
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String body = o.has("body") && !o.get("body").isJsonNull() ? o.get("body").getAsString() : "";
        List<Integer> images = new ArrayList<>();
        List<String> links = new ArrayList<>();
        JsonObject att = o.has("attachments") && o.get("attachments").isJsonObject()
                ? o.getAsJsonObject("attachments") : new JsonObject();
        if (att.has("images") && att.get("images").isJsonArray()) {
            for (JsonElement i : att.getAsJsonArray("images")) {
                if (i.isJsonNull() || i.getAsInt() == 0) continue;
                StubStore.Image img = b.store.images.get(i.getAsInt());
                if (img == null || img.owner_id != me.id) {
                    throw new StubError(422, "invalid_request", "Изображение не найдено");
                }
                images.add(img.id);
            }
        }
        if (att.has("links") && att.get("links").isJsonArray()) {
            for (JsonElement l : att.getAsJsonArray("links")) {
                if (!l.isJsonNull() && !l.getAsString().trim().isEmpty()) links.add(l.getAsString().trim());
            }
        }
        if (body.trim().isEmpty() && images.isEmpty()) {
            throw new StubError(422, "invalid_request", "Запись пуста");
        }
        p.body = body;
        p.images = images;
        p.links = links;
    }

    // ---------------------------------------------------------------- JSON

    /** Newest first, PAGE at a time, older than ?before=; cursors before/after by post id. */
    private JsonObject page(Req r, StubUser me, List<Post> list) {
        Integer before = r.intParam("before");
        List<Post> sorted = new ArrayList<>(list);
        sorted.sort((x, y) -> y.id - x.id);
        JsonArray data = new JsonArray();
        Integer first = null, last = null;
        boolean more = false;
        for (Post p : sorted) {
            if (before != null && p.id >= before) continue;
            if (data.size() == PAGE) {
                more = true;
                break;
            }
            data.add(postJson(p, me, false));
            if (first == null) first = p.id;
            last = p.id;
        }
        return r.ok(data, StubBackend.paging(more ? last : null, first));
    }

    JsonObject postJson(Post p, StubUser me, boolean withComments) {
        JsonObject j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("user_id", p.wall_id);
        j.addProperty("author_id", p.author_id);
        j.add("author", b.userJson(b.store.users.get(p.author_id), me));
        j.addProperty("body", p.body);
        JsonArray images = new JsonArray();
        for (int id : p.images) {
            images.add(b.imageJson(b.store.images.get(id)));
        }
        JsonArray links = new JsonArray();
        for (int i = 0; i < p.links.size(); i++) {
            JsonObject l = new JsonObject();
            l.addProperty("id", i + 1);
            l.addProperty("url", p.links.get(i));
            links.add(l);
        }
        JsonObject att = new JsonObject();
        att.add("images", images);
        att.add("links", links);
        j.add("attachments", att);
        j.addProperty("comments_count", p.comments.size());
        if (withComments) {
            JsonArray comments = new JsonArray();
            for (Comment c : p.comments) comments.add(commentJson(c, me));
            j.add("comments", comments);
        }
        j.addProperty("can_delete", p.author_id == me.id || p.wall_id == me.id);
        j.addProperty("can_edit", p.author_id == me.id);
        j.addProperty("created_at", StubBackend.date(p.created));
        j.addProperty("updated_at", StubBackend.date(p.updated));
        return j;
    }

    JsonObject commentJson(Comment c, StubUser me) {
        JsonObject j = new JsonObject();
        j.addProperty("id", c.id);
        j.addProperty("body", c.body);
        j.addProperty("created_at", StubBackend.date(c.created));
        j.addProperty("author_id", c.author_id);
        j.add("author", b.userJson(b.store.users.get(c.author_id), me));
        j.addProperty("can_delete", c.author_id == me.id);
        return j;
    }
}
