package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

public class CallInfo {
    pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    String remoteUri = "";
    pjsip_status_code lastStatusCode = pjsip_status_code.PJSIP_SC_TRYING;
    String lastReason = "";

    CallInfo copy() {
        CallInfo ci = new CallInfo();
        ci.state = state;
        ci.remoteUri = remoteUri;
        ci.lastStatusCode = lastStatusCode;
        ci.lastReason = lastReason;
        return ci;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public pjsip_status_code getLastStatusCode() {
        return lastStatusCode;
    }

    public String getLastReason() {
        return lastReason;
    }
}
