package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

public enum pjsip_inv_state {
    PJSIP_INV_STATE_NULL, PJSIP_INV_STATE_CALLING, PJSIP_INV_STATE_INCOMING, PJSIP_INV_STATE_EARLY,
    PJSIP_INV_STATE_CONNECTING, PJSIP_INV_STATE_CONFIRMED, PJSIP_INV_STATE_DISCONNECTED;

    public final int swigValue() {
        return ordinal();
    }
}
