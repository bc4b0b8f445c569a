/*
 * Stub backend: one parsed HTTP request.
 */
package com.norroria.tutjdut.stubbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    /** One multipart part. */
    public static final class Part {
        public String name, filename, contentType;
        public byte[] data;
    }

    public final StubBackend b;
    public final Map<String, String> pathParams;
    public final Map<String, List<String>> query, form;
    public final Map<String, Part> parts = new LinkedHashMap<>();
    public final String contentType;
    public final byte[] body;

    Req(StubBackend b, HttpExchange ex, Map<String, String> pathParams) throws Exception {
        this.b = b;
        this.pathParams = pathParams;
        this.query = decode(ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        this.contentType = ct == null ? "" : ct;
        this.body = readAll(ex.getRequestBody());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            form = decode(new String(body, StandardCharsets.UTF_8));
        } else {
            form = new LinkedHashMap<>();
            if (contentType.startsWith("multipart/")) parseMultipart();
        }
    }

    // ---------------------------------------------------------------- parameters

    /** Path param, else query, else form field (first value); null when absent. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        List<String> v = params(name);
        return v.isEmpty() ? null : v.get(0);
    }

    /** Every value of a repeated query/form field. */
    public List<String> params(String name) {
        List<String> all = new ArrayList<>();
        for (Map<String, List<String>> m : java.util.Arrays.asList(query, form)) {
            if (m.containsKey(name)) all.addAll(m.get(name));
        }
        return all;
    }

    /** Null when absent or empty. */
    public Integer intParam(String name) {
        String v = param(name);
        return v == null || v.trim().isEmpty() ? null : Integer.valueOf(v.trim());
    }

    public Double doubleParam(String name) {
        String v = param(name);
        return v == null || v.trim().isEmpty() ? null : Double.valueOf(v.trim());
    }

    /** The JSON body (JsonNull when empty). */
    public JsonElement json() {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? com.google.gson.JsonNull.INSTANCE : new JsonParser().parse(s);
    }

    /** A multipart part by name (the app's uploads use "file"). */
    public Part file(String name) {
        return parts.get(name);
    }

    // ---------------------------------------------------------------- session

    public String token() {
        return param("access_token");
    }

    /** The token's owner; 401 {"error":"invalid_token"} otherwise. */
    public StubUser user() {
        StubUser u = userOrNull();
        if (u == null) throw new StubError(401, "invalid_token", "Сессия недействительна, войдите снова");
        return u;
    }

    public StubUser userOrNull() {
        return b.store.userByToken(token());
    }

    /** {"data":data,"meta":meta of the token's user}. */
    public JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.add("data", data instanceof JsonElement ? (JsonElement) data : b.gson.toJsonTree(data));
        o.add("meta", b.meta(userOrNull()));
        return o;
    }

    /** As ok(data), with meta.paging (see StubBackend.paging). */
    public JsonObject ok(Object data, JsonObject paging) {
        JsonObject o = ok(data);
        o.getAsJsonObject("meta").add("paging", paging);
        return o;
    }

    // ---------------------------------------------------------------- parsing

    private static Map<String, List<String>> decode(String s) throws Exception {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseMultipart() {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0) break;
            Part part = new Part();
            Map<String, String> headers = new HashMap<>();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int c = line.indexOf(':');
                if (c > 0) headers.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
            }
            String disposition = headers.containsKey("content-disposition") ? headers.get("content-disposition") : "";
            part.name = attr(disposition, "name");
            part.filename = attr(disposition, "filename");
            part.contentType = headers.get("content-type");
            int end = next - 2; // the CRLF before the delimiter
            part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(end, headersEnd + 4));
            if (part.name != null) {
                parts.put(part.name, part);
                if (part.filename == null) {
                    form.computeIfAbsent(part.name, x -> new ArrayList<>()).add(new String(part.data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
