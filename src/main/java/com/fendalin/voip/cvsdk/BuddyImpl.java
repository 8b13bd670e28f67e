/*
 * A pjsua2 Buddy that keeps the BuddyConfig it was built from and ignores presence-state
 * callbacks.
 */
package com.fendalin.voip.cvsdk;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;

final class BuddyImpl extends Buddy {
    BuddyConfig config;

    BuddyImpl(BuddyConfig config)
    {
        this.config = config;
    }

    @Override
    public final void onBuddyState() {
    }
}
