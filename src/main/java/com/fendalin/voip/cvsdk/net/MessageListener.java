package com.fendalin.voip.cvsdk.net;

/**
 * Reply to a credential request: code 200 when the server accepted the credentials, else the
 * refusal or transport error code; msg is the server's message or the error text. Called on the main thread.
 */
public interface MessageListener {
    void onMessage(int taskId, int code, String msg);
}
