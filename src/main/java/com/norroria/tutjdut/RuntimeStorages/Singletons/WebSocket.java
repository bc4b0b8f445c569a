/*
 * Holds one shared socket.io client socket, created from a base URL by initSocket.
 */
package com.norroria.tutjdut.RuntimeStorages.Singletons;

import android.util.Log;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

public class WebSocket {
    private static WebSocket instance = null;

    private static Socket socket;

    private WebSocket() {

    }

    public static WebSocket getInstance() {
        if(instance == null) {
            instance = new WebSocket();
        }

        return instance;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Only builds the socket and does not connect it. If IO.socket throws, the error is logged and
     * the earlier socket, or null, stays in place.
     */
    public void initSocket(final String base_url) {
        try {
            socket = IO.socket(base_url);
        }
        catch (Exception ex) {
            Log.e("Socket", "Socket init failed");
        }
    }
}
