package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A SIP account. With a registrar set, create/modify register through onRegState on the stack
 * thread: the stand-in registrar answers 200 with an expiry when the config carries a credential
 * with user name and secret, 401 otherwise. No REGISTER leaves the process.
 */
public class Account {
    static final int EXPIRES = 300;
    private static final AtomicInteger NEXT_CALL_ID = new AtomicInteger();
    /** Incoming calls not yet bound to a Call object, by call id. */
    final Map<Integer, String> incoming = new ConcurrentHashMap<>();
    private AccountConfig config;
    private volatile boolean deleted;

    public void create(AccountConfig cfg) throws Exception {
        modify(cfg);
    }

    public void modify(AccountConfig cfg) throws Exception {
        config = cfg;
        if (hasRegistrar()) {
            register(true);
        }
    }

    private boolean hasRegistrar() {
        String registrar = config.getRegConfig().getRegistrarUri();
        return registrar != null && !registrar.isEmpty();
    }

    /** Throws, as pjsua does, for an account that has no registrar. */
    public void setRegistration(boolean renew) throws Exception {
        if (config == null) throw new Exception("account not created");
        if (!hasRegistrar()) throw new Exception("account has no registrar");
        register(renew);
    }

    private void register(final boolean renew) {
        boolean creds = false;
        for (AuthCredInfo c : config.getSipConfig().getAuthCreds()) {
            creds |= c.getUsername() != null && !c.getUsername().isEmpty() && c.getData() != null && !c.getData().isEmpty();
        }
        final boolean authorized = creds;
        final String id = config.idUri;
        Endpoint.post(() -> {
            if (deleted) return;
            Endpoint.log("REGISTER " + id + (renew ? "" : " expires=0"));
            onRegStarted(new OnRegStartedParam(renew));
            if (!authorized) {
                onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_UNAUTHORIZED, "Unauthorized", 0));
            } else {
                onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_OK, "OK", renew ? EXPIRES : 0));
            }
        }, 20);
    }

    /**
     * Stand-in only: a remote party at remoteUri calls this account. onIncomingCall gets the new
     * call id on the stack thread; returns that id.
     */
    public int ringIn(String remoteUri) {
        final int callId = NEXT_CALL_ID.getAndIncrement();
        incoming.put(callId, remoteUri);
        Endpoint.post(() -> {
            if (!deleted) onIncomingCall(new OnIncomingCallParam(callId));
        }, 0);
        return callId;
    }

    public void delete() {
        deleted = true;
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    public void onRegStarted(OnRegStartedParam prm) {
    }

    public void onRegState(OnRegStateParam prm) {
    }
}
