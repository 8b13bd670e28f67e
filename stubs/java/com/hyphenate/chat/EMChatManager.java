/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMChatManager (com.hyphenate, not served by a
 * registry): there are no conversations to load.
 */
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}
