/*
 * Stand-in for the app's REST backend and socket.io channel: server, routing and shared JSON.
 */
package com.norroria.tutjdut.stubbackend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubBackend {

    final PeopleRoutes people = new PeopleRoutes();
    final NewsRoutes news = new NewsRoutes();
    final ChatRoutes chat = new ChatRoutes();

    /** The route groups. */
    Routes[] routes() {
        return new Routes[]{
                new AuthRoutes(),
                people,
                news,
                new VacancyRoutes(),
                new InfoRoutes(),
                chat,
                new SettingsRoutes(),
        };
    }

    /** A group of endpoints: register() calls b.get/post/put/delete. */
    public interface Routes {
        void register(StubBackend b);
    }

    /** Handles one request. Return a JSON-able object (usually r.ok(data)), a Raw, or throw StubError. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON reply (e.g. image bytes). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final StubStore store = new StubStore();

    private final JsonObject seed;
    private final List<Route> table = new ArrayList<>();
    private HttpServer http;
    private SocketIOServer socket;
    private String baseUrl, socketUrl;

    public StubBackend() {
        InputStream in = StubBackend.class.getResourceAsStream("/stub-seed.json");
        if (in == null) throw new IllegalStateException("stub-seed.json not on the class path");
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        get("/img/{file}", r -> {
            StubStore.Image img = store.images.get(Integer.valueOf(r.param("file").replaceAll("\\..*", "")));
            if (img == null) throw new StubError(404, "not_found", "Изображение не найдено");
            return new Raw(200, img.contentType, img.bytes);
        });
        post("/images", r -> r.ok(imageJson(upload(r, r.user()))));
        for (Routes routes : routes()) routes.register(this);
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts HTTP on 127.0.0.1:port (0 = any free port) and socket.io on a free port; returns the base URL. */
    public synchronized String start(int port) throws Exception {
        int sioPort = freePort();
        Configuration conf = new Configuration();
        conf.setHostname("127.0.0.1");
        conf.setPort(sioPort);
        conf.setBossThreads(1);
        conf.setWorkerThreads(2);
        socket = new SocketIOServer(conf);
        socket.addEventListener("subscribe", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String channel, com.corundumstudio.socketio.AckRequest ack) {
                log("socket subscribe " + channel);
                client.joinRoom(channel);
            }
        });
        socket.addEventListener("unsubscribe", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String channel, com.corundumstudio.socketio.AckRequest ack) {
                log("socket unsubscribe " + channel);
                client.leaveRoom(channel);
            }
        });
        socket.start();
        socketUrl = "http://127.0.0.1:" + sioPort;

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "stub-backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        log("listening on " + baseUrl + ", socket.io on " + socketUrl);
        return baseUrl;
    }

    public static void main(String[] args) throws Exception {
        new StubBackend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- routing

    public void get(String pattern, Handler h) {
        route("GET", pattern, h);
    }

    public void post(String pattern, Handler h) {
        route("POST", pattern, h);
    }

    public void put(String pattern, Handler h) {
        route("PUT", pattern, h);
    }

    public void delete(String pattern, Handler h) {
        route("DELETE", pattern, h);
    }

    /** pattern: "/posts/{id}/comments/{cid}". */
    public synchronized void route(String method, String pattern, Handler h) {
        table.add(new Route(method, pattern, h));
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
            int n = 0;
            for (String p : parts) if (!p.startsWith("{")) n++;
            this.literals = n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    private void serve(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req req;
            Route best = null;
            Map<String, String> params = null;
            String[] segments = split(path);
            synchronized (this) {
                for (Route r : table) {
                    if (!r.method.equals(method)) continue;
                    Map<String, String> m = r.match(segments);
                    if (m != null && (best == null || r.literals > best.literals)) {
                        best = r;
                        params = m;
                    }
                }
            }
            Object result;
            try {
                if (best == null) throw new StubError(404, "not_found", "Нет такого адреса: " + method + " " + path);
                req = new Req(this, ex, params);
                synchronized (store) {
                    result = best.handler.handle(req);
                }
                status = 200;
            } catch (StubError e) {
                status = e.status;
                result = e.body;
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                status = raw.status;
                type = raw.contentType;
                out = raw.bytes;
            } else {
                JsonElement json = result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result);
                out = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            status = 500;
            out = gson.toJson(StubError.body("server_error", "Ошибка сервера: " + t)).getBytes(StandardCharsets.UTF_8);
        }
        log(method + " " + ex.getRequestURI() + " -> " + status);
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            log("reply failed: " + e);
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** {"badges":{...},"services":{"websockets":...}} for the given user (null = no user). */
    public JsonObject meta(StubUser u) {
        JsonObject badges = new JsonObject();
        badges.addProperty("followers_requested", u == null ? 0 : people.incoming(people.requested, u.id).size());
        badges.addProperty("messages", u == null ? 0 : chat.unread(u.id));
        JsonObject services = new JsonObject();
        services.addProperty("websockets", socketUrl);
        JsonObject meta = new JsonObject();
        meta.add("badges", badges);
        meta.add("services", services);
        return meta;
    }

    /** {"cursors":{"before":..,"after":..}} for meta.paging (nulls allowed). */
    public static JsonObject paging(Integer before, Integer after) {
        JsonObject cursors = new JsonObject();
        cursors.addProperty("before", before);
        cursors.addProperty("after", after);
        JsonObject paging = new JsonObject();
        paging.add("cursors", cursors);
        return paging;
    }

    /** The User object as the app parses it, seen by viewer. */
    public JsonObject userJson(StubUser u, StubUser viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("phone", u.phone);
        j.addProperty("first_name", u.first_name);
        j.addProperty("last_name", u.last_name);
        j.addProperty("full_name", u.fullName());
        j.addProperty("gender", u.gender);
        j.addProperty("about", u.about);
        j.addProperty("avatar", u.avatar);
        j.addProperty("avatar_90", u.avatar_90);
        j.addProperty("channel", u.channel);
        j.add("country_origin", country(u.country_origin_id));
        if (u.lat != null && u.lon != null) {
            JsonObject loc = new JsonObject();
            loc.addProperty("lat", u.lat);
            loc.addProperty("lon", u.lon);
            j.add("location", loc);
        } else {
            j.add("location", null);
        }
        j.addProperty("can_post", news.canPost(viewer, u));
        j.addProperty("friend_status", 0);
        j.addProperty("friend_requested", false);
        JsonObject counters = new JsonObject();
        counters.addProperty("friends", 0);
        j.add("counters", counters);
        people.decorate(j, u, viewer);
        return j;
    }

    /** The seed country {id,name,native_name,iso} with this id, or JSON null. */
    public JsonElement country(Integer id) {
        if (id != null) {
            for (JsonElement c : seedArray("countries")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
            }
        }
        return com.google.gson.JsonNull.INSTANCE;
    }

    /** {"id","url"} of a stored image. */
    public JsonObject imageJson(StubStore.Image img) {
        JsonObject j = new JsonObject();
        j.addProperty("id", img.id);
        j.addProperty("url", imageUrl(img));
        return j;
    }

    /** Stores the multipart part "file" of r as a PNG image of owner. */
    public StubStore.Image upload(Req r, StubUser owner) {
        Req.Part part = r.file("file");
        if (part == null || part.data.length == 0) throw new StubError(422, "invalid_request", "Файл не передан");
        return store.addImage(owner.id, "image/png", part.data);
    }

    public String imageUrl(StubStore.Image img) {
        return baseUrl + "img/" + img.id + ".png";
    }

    public JsonArray seedArray(String key) {
        return seed.get(key).getAsJsonArray();
    }

    /** Dates as the app parses them: 2015-06-01T14:30:00+0300. */
    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(millis));
    }

    // ---------------------------------------------------------------- socket.io

    /** Emits "event" {"event":"update"} to the room of channel. */
    public void emitUpdate(String channel) {
        emit(channel, "event", Collections.singletonMap("event", "update"));
    }

    public void emit(String channel, String event, Object data) {
        log("socket emit " + event + " to " + channel);
        socket.getRoomOperations(channel).sendEvent(event, data);
    }

    /** How many sockets have joined the room of channel. */
    public int subscribers(String channel) {
        return socket.getRoomOperations(channel).getClients().size();
    }

    // ----------------------------------------------------------------

    public void log(String s) {
        System.out.println("[stub-backend] " + s);
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
