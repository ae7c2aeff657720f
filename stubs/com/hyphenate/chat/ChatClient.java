// Stand-in for the Hyphenate (Easemob) helpdesk SDK (com.hyphenate): no chat server is reached; login only records
// the user on this device (so isLoggedInBefore() is true until logout) and reports success, logout clears it.
// Connection listeners are kept until removed; tests report a lost connection with disconnected().
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final List<ConnectionListener> listeners = new ArrayList<>();
    private String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * The password is ignored here; the real SDK checks it with the chat server.
     */
    public void login(String userName, String password, Callback callback) {
        synchronized (this) {
            currentUser = userName;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * unbindToken is ignored in this stub.
     */
    public void logout(boolean unbindToken, Callback callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /** Without a chat server no connection is ever lost by itself: a test reports one to the listeners. */
    public void disconnected(int errorCode) {
        List<ConnectionListener> now;
        synchronized (this) {
            now = new ArrayList<>(listeners);
        }
        for (ConnectionListener listener : now) {
            listener.onDisconnected(errorCode);
        }
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }
}
