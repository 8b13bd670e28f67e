/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMClient (com.hyphenate, not served by a
 * registry; an IM service is not rebuilt). It reaches no IM server: it is never connected, and
 * login answers EMError.SERVER_NOT_REACHABLE.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.List;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final List<EMConnectionListener> listeners = new ArrayList<>();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public void login(String userName, String password, EMCallBack callback) {
        callback.onError(EMError.SERVER_NOT_REACHABLE, "server not reachable");
        for (EMConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onDisconnected(EMError.SERVER_NOT_REACHABLE);
        }
    }

    /** The listeners hear of each failed login that the connection is down. */
    public void addConnectionListener(EMConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        listeners.remove(listener);
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
