package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

/** Presence is not carried by this stand-in: a buddy never changes state. */
public class Buddy {
    public void create(Account acc, BuddyConfig cfg) throws Exception {
    }

    public void subscribePresence(boolean subscribe) throws Exception {
    }

    public void delete() {
    }

    public void onBuddyState() {
    }
}
