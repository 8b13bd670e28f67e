/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMGroupManager (com.hyphenate, not served by a
 * registry): there are no groups to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
