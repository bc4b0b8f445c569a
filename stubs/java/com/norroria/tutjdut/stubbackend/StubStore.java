/*
 * Stub backend: the in-memory store of what the app sends.
 */
package com.norroria.tutjdut.stubbackend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StubStore {

    public static final class Image {
        public int id, owner_id;
        public String contentType;
        public byte[] bytes;
    }

    public final Map<Integer, StubUser> users = new LinkedHashMap<>();
    /** access_token -> user id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** phone -> pending SMS code */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<Integer, Image> images = new LinkedHashMap<>();
    /** /auth/token and /auth/login answer need_update=true for a version below this. */
    public int minVersion = 1;

    private final Map<String, Integer> ids = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Next id of a kind ("user", "image", "post", ...), starting at 1. */
    public synchronized int nextId(String kind) {
        int id = ids.containsKey(kind) ? ids.get(kind) + 1 : 1;
        ids.put(kind, id);
        return id;
    }

    /** A new user (password may be null: registered, not yet activated). */
    public synchronized StubUser addUser(String phone, String password, String firstName, String lastName) {
        StubUser u = new StubUser();
        u.id = nextId("user");
        u.phone = digits(phone);
        u.password = password;
        u.first_name = firstName;
        u.last_name = lastName;
        u.gender = "male";
        u.country_origin_id = 1;
        u.channel = "user_" + u.id;
        users.put(u.id, u);
        return u;
    }

    public synchronized StubUser userByPhone(String phone) {
        String d = digits(phone);
        if (d.isEmpty()) return null;
        for (StubUser u : users.values()) if (d.equals(u.phone)) return u;
        return null;
    }

    public synchronized StubUser userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized String issueToken(StubUser u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** Makes a new SMS code for phone and "sends" it (logs it). */
    public synchronized String sendCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(digits(phone), code);
        System.out.println("[stub-backend] SMS to " + digits(phone) + ": code " + code);
        return code;
    }

    public synchronized Image addImage(int ownerId, String contentType, byte[] bytes) {
        Image img = new Image();
        img.id = nextId("image");
        img.owner_id = ownerId;
        img.contentType = contentType;
        img.bytes = bytes;
        images.put(img.id, img);
        return img;
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }
}
