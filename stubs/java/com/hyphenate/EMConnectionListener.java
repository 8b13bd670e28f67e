/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMConnectionListener (com.hyphenate, not served
 * by a registry): hears the IM connection come and go.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
