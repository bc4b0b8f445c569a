package com.norroria.tutjdut.Helpers;

import com.google.gson.Gson;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessagesResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.client.Response;

public class RetrofitHelper {

    /**
     * The body of a (buffered) Retrofit response as UTF-8 text; null for a null response or body,
     * or when it cannot be read.
     */
    public static String getRawResponseBody(Response response) {
        if (response == null || response.getBody() == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = response.getBody().in();
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * GETs a paging link of the server (an absolute URL) as it is and parses the answer. Throws
     * on a network error or a non-2xx status, so the request fails.
     */
    public static ChatMessagesResponse getChatMessageByLink(String link) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(link);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new RuntimeException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                String body = new String(readAll(in), "UTF-8");
                return new Gson().fromJson(body, ChatMessagesResponse.class);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
