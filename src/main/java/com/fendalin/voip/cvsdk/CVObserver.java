/*
 * Callbacks through which the SDK reports call state, incoming calls and registration results.
 */
package com.fendalin.voip.cvsdk;

public interface CVObserver {

    void notifyCallStateChanged(int code, int state, String remoteUri, String phoneNumber, String reason);
    void notifyIncomingCall(int code, String remoteUri);
    void notifyRegState(int code, String msg, int expire);
}
