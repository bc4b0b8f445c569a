/*
 * Stub backend: conversations and messages, one chat per pair of users with its socket.io channel.
 */
package com.norroria.tutjdut.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatRoutes implements StubBackend.Routes {

    /** A page of history fills a phone screen, so the older page is not asked for at once. */
    static final int PAGE = 20;

    static final class Chat {
        int id, a, b;
        String channel;
        long updated;
        /** Oldest first. */
        final List<Msg> messages = new ArrayList<>();
        /** user id -> messages that user has not read */
        final Map<Integer, Integer> unread = new HashMap<>();

        int other(int me) {
            return me == a ? b : a;
        }
    }

    static final class Msg {
        int id, from;
        String body;
        long at;
    }

    /** "a<b" -> chat */
    final Map<String, Chat> chats = new LinkedHashMap<>();
    private StubBackend b;

    @Override
    public void register(final StubBackend b) {
        this.b = b;

        // The viewer's conversations that hold messages, newest first.
        b.get("/messages/chats", r -> {
            StubUser me = r.user();
            List<Chat> mine = new ArrayList<>();
            for (Chat c : chats.values()) {
                if ((c.a == me.id || c.b == me.id) && !c.messages.isEmpty()) mine.add(c);
            }
            mine.sort((x, y) -> Long.compare(y.updated, x.updated) != 0 ? Long.compare(y.updated, x.updated) : y.id - x.id);
            JsonArray data = new JsonArray();
            for (Chat c : mine) data.add(chatJson(c, me));
            return r.ok(data);
        });

        // Opens (creating if needed) the chat with user_id and marks it read for the viewer.
        b.get("/messages/{user_id}", r -> {
            StubUser me = r.user();
            Chat c = chat(me, other(r));
            c.unread.put(me.id, 0);
            return r.ok(chatJson(c, me));
        });

        // Newest first. No cursor: the last page; ?after=N: everything newer than N; ?before=N: the
        // page older than N. next (always present) follows the newest message; previous is null
        // when nothing older is left (and on ?after= pages).
        b.get("/messages/{user_id}/history", r -> {
            StubUser me = r.user();
            StubUser other = other(r);
            Chat c = chat(me, other);
            c.unread.put(me.id, 0);
            Integer after = r.intParam("after"), before = r.intParam("before");
            List<Msg> page = new ArrayList<>();
            boolean older = false;
            for (int i = c.messages.size() - 1; i >= 0; i--) {
                Msg m = c.messages.get(i);
                if (after != null ? m.id <= after : before != null && m.id >= before) continue;
                if (after == null && page.size() == PAGE) {
                    older = true;
                    break;
                }
                page.add(m);
            }
            JsonArray data = new JsonArray();
            for (Msg m : page) data.add(messageJson(m, me));
            int newest = page.isEmpty() || before != null ? (after != null ? after : lastId(c)) : page.get(0).id;
            String link = b.baseUrl() + "messages/" + other.id + "/history?";
            JsonObject paging = new JsonObject();
            paging.addProperty("next", link + "after=" + newest);
            paging.addProperty("previous", older ? link + "before=" + page.get(page.size() - 1).id : null);
            return r.ok(data, paging);
        });

        // Stores the message, counts it unread for the recipient and tells the chat's room.
        b.post("/messages/send", r -> {
            StubUser me = r.user();
            StubUser to = b.store.users.get(r.intParam("user_id"));
            if (to == null || to.id == me.id) throw new StubError(404, "not_found", "Нет такого пользователя");
            String text = r.param("message");
            Chat c = chat(me, to);
            Msg m = new Msg();
            m.id = b.store.nextId("message");
            m.from = me.id;
            m.body = text;
            m.at = System.currentTimeMillis();
            c.messages.add(m);
            c.updated = m.at;
            c.unread.put(to.id, unread(c, to.id) + 1);
            b.emitUpdate(c.channel);
            return r.ok(messageJson(m, me));
        });
    }

    /** The chat of two users, made on first use. */
    Chat chat(StubUser x, StubUser y) {
        String key = Math.min(x.id, y.id) + "<" + Math.max(x.id, y.id);
        Chat c = chats.get(key);
        if (c == null) {
            c = new Chat();
            c.id = b.store.nextId("chat");
            c.a = Math.min(x.id, y.id);
            c.b = Math.max(x.id, y.id);
            c.channel = "chat_" + c.a + "_" + c.b;
            chats.put(key, c);
        }
        return c;
    }

    private StubUser other(Req r) {
        StubUser u = b.store.users.get(r.intParam("user_id"));
        if (u == null || u.id == r.user().id) throw new StubError(404, "not_found", "Нет такого пользователя");
        return u;
    }

    /** Messages that user has not read, in all chats (meta.badges.messages). */
    int unread(int user) {
        int n = 0;
        for (Chat c : chats.values()) n += unread(c, user);
        return n;
    }

    private static int unread(Chat c, int user) {
        Integer n = c.unread.get(user);
        return n == null ? 0 : n;
    }

    private static int lastId(Chat c) {
        return c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).id;
    }

    private JsonObject chatJson(Chat c, StubUser viewer) {
        Msg last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        StubUser other = b.store.users.get(c.other(viewer.id));
        JsonObject j = new JsonObject();
        j.addProperty("id", c.id);
        j.addProperty("last_message_id", last == null ? null : last.id);
        j.addProperty("updated_at", last == null ? null : StubBackend.date(c.updated));
        j.addProperty("user_id", other.id);
        j.addProperty("unread", unread(c, viewer.id));
        j.addProperty("channel", c.channel);
        j.addProperty("messages_counter", c.messages.size());
        j.add("last_message", last == null ? JsonNull.INSTANCE : messageJson(last, viewer));
        j.add("user", b.userJson(other, viewer));
        return j;
    }

    private JsonObject messageJson(Msg m, StubUser viewer) {
        StubUser from = b.store.users.get(m.from);
        JsonObject j = new JsonObject();
        j.addProperty("id", m.id);
        j.addProperty("body", m.body);
        j.addProperty("user_id", String.valueOf(m.from));
        j.addProperty("created_at", StubBackend.date(m.at));
        j.addProperty("mine", m.from == viewer.id);
        j.add("user", b.userJson(from, viewer));
        return j;
    }
}
