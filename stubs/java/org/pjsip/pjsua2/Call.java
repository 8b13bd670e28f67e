package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

/**
 * A call. Local actions (makeCall, answer, hangup) report their state change at once; on an
 * outgoing call the far end rings after 100 ms and answers after 300 ms, on the stack thread.
 * No signalling or media leaves the process. A deleted call reports nothing more.
 */
public class Call {
    static final long RING_MILLIS = 100;
    static final long ANSWER_MILLIS = 300;
    private final CallInfo info = new CallInfo();
    private final AudioMedia audio = new AudioMedia();
    private volatile boolean deleted;

    /** callId -1 makes a new outgoing call; an id handed to onIncomingCall binds that call. */
    public Call(Account acc, int callId) {
        String remote = acc.incoming.remove(callId);
        if (remote != null) {
            info.remoteUri = remote;
            info.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
        }
    }

    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        synchronized (this) {
            if (info.state != pjsip_inv_state.PJSIP_INV_STATE_NULL) throw new Exception("call already in use");
            info.remoteUri = dstUri;
            change(pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_status_code.PJSIP_SC_TRYING, "Trying");
        }
        Endpoint.post(() -> remote(pjsip_inv_state.PJSIP_INV_STATE_EARLY), RING_MILLIS);
        Endpoint.post(() -> remote(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED), ANSWER_MILLIS);
    }

    private synchronized void remote(pjsip_inv_state next) {
        if (info.state.swigValue() >= next.swigValue()) return;
        if (next == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
            change(next, pjsip_status_code.PJSIP_SC_RINGING, "Ringing");
        } else {
            confirm();
        }
    }

    public synchronized void answer(CallOpParam prm) throws Exception {
        pjsip_inv_state s = info.state;
        if (s != pjsip_inv_state.PJSIP_INV_STATE_INCOMING && s != pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
            throw new Exception("no incoming call to answer");
        }
        int code = prm.statusCode == null ? 200 : prm.statusCode.swigValue();
        if (code < 200) {
            change(pjsip_inv_state.PJSIP_INV_STATE_EARLY, prm.statusCode, "Ringing");
        } else if (code < 300) {
            confirm();
        } else {
            change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, prm.statusCode, prm.statusCode.name());
        }
    }

    public synchronized void hangup(CallOpParam prm) throws Exception {
        pjsip_inv_state s = info.state;
        if (s == pjsip_inv_state.PJSIP_INV_STATE_NULL || s == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            throw new Exception("call not active");
        }
        pjsip_status_code code = prm.statusCode == null ? pjsip_status_code.PJSIP_SC_DECLINE : prm.statusCode;
        change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code, code.name());
    }

    private void confirm() {
        change(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK, "OK");
        if (!deleted) onCallMediaState(new OnCallMediaStateParam());
        change(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK, "OK");
    }

    private void change(pjsip_inv_state state, pjsip_status_code code, String reason) {
        info.state = state;
        info.lastStatusCode = code;
        info.lastReason = reason;
        Endpoint.log("call " + info.remoteUri + " " + state + " " + code.swigValue());
        if (!deleted) onCallState(new OnCallStateParam());
    }

    public synchronized CallInfo getInfo() throws Exception {
        return info.copy();
    }

    /** The call's audio stream, once media is up; medIdx -1 or 0 name the only one. */
    public synchronized AudioMedia getAudioMedia(int medIdx) throws Exception {
        int s = info.state.swigValue();
        if (s < pjsip_inv_state.PJSIP_INV_STATE_CONNECTING.swigValue() || s > pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
            throw new Exception("no active audio media");
        }
        return audio;
    }

    public void delete() {
        deleted = true;
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }
}
