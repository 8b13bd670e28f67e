package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

public enum pj_log_decoration {
    PJ_LOG_HAS_NEWLINE(1), PJ_LOG_HAS_CR(2);

    private final int value;

    pj_log_decoration(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
