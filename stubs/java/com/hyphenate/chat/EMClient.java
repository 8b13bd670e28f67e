/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMClient (com.hyphenate, not served by a
 * registry; an IM service is not rebuilt). It reaches no IM server: it is never connected, and
 * login answers EMError.SERVER_NOT_REACHABLE.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public void login(String userName, String password, EMCallBack callback) {
        callback.onError(EMError.SERVER_NOT_REACHABLE, "server not reachable");
    }

    /** No connection ever comes or goes, so the listener is not called. */
    public void addConnectionListener(EMConnectionListener listener) {
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
