/*
 * Carries one registration result so it can be posted to the main thread and forwarded there to
 * the observer that is current when it runs.
 */
package com.fendalin.voip.cvsdk;

final class RegStateRunnable implements Runnable {
    final CVAccount account;
    final int code;
    final String reason;
    final int expiration;

    RegStateRunnable(CVAccount cvaccount, int statuscode, String reason, int expiration) {
        this.account = cvaccount;
        this.code = statuscode;
        this.reason = reason;
        this.expiration = expiration;
    }

    @Override
    public final void run() {
        EndpointManager.observer.notifyRegState(code, reason, expiration);
    }
}
