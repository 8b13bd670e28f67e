/*
 * A pjsua2 account that turns SIP events into SDK state: it keeps the buddies added to it, and
 * answers an incoming call with busy or ringing depending on whether the CVSDK singleton already
 * has a current call. It also turns each registration result into the CVSDK.registered flag and an
 * observer callback. These callbacks read and write CVSDK.instance and EndpointManager.observer,
 * so the SDK must exist and an observer must be set before the native library delivers events. A
 * registration result of 200 with expiration 0 ends with the account deleting itself.
 */
package com.fendalin.voip.cvsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStartedParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.pjsip_status_code;

final class CVAccount extends Account {
    AccountConfig config;
    ArrayList buddies = new ArrayList();

    CVAccount(AccountConfig config) {
        this.config = config;
    }

    /**
     * Creates the native buddy under this account. If that fails, the wrapper is deleted, nothing
     * is recorded and null is returned. A created buddy is kept in buddies, and a failed presence
     * subscription is ignored, so the buddy is still returned.
     */
    final BuddyImpl addBuddy(BuddyConfig buddyConfig) {
        BuddyImpl buddy = new BuddyImpl(buddyConfig);
        try {
            buddy.create(this, buddyConfig);
        }
        catch (Exception e) {
            buddy.delete();
            buddy = null;
        }
            if (buddy != null) {
            this.buddies.add(buddy);
            if (buddyConfig.getSubscribe()) {
                try {
                    buddy.subscribePresence(true);
                }
                catch (Exception e) {
                }
            }
        }
        return buddy;
    }

    @Override
    public final void onIncomingCall(OnIncomingCallParam iprm) {
        System.out.println("======== Incoming call ======== ");
        if (CVSDK.instance == null) {
            CVLogUtils.error("CVCall uninitialized");
            throw new RuntimeException("CVSDK uninitialized");
        }
        // Wraps the native call id from the event. When a call is already current, the new call
        // gets 486 Busy Here and is deleted at once, leaving the existing current call untouched.
        CallHandler call = new CallHandler(this, iprm.getCallId());
        CallOpParam prm = new CallOpParam();
        if (CVSDK.instance.currentCall != null) {
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_BUSY_HERE);
            try {
                call.answer(prm);
            }
            catch (Exception e) {
                System.err.println(e.getMessage());
            }
            call.delete();
            return;
        } else {
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);

            try {
                call.answer(prm);
            }
            catch (Exception error) {
                CVLogUtils.error(error.toString());
            }
            // Stored as the current call even if sending 180 Ringing failed, so answer() and
            // hangUp() can still reach it.
            CVSDK.instance.currentCall = call;
            try {
                CallInfo ci = call.getInfo();
                int state = ci.getState().swigValue();
                EndpointManager.observer.notifyIncomingCall(state,ci.getRemoteUri());
                CVLogUtils.info("notifyIncomingCall() \nstate : " + state + " \nremoteUri : " + ci.getRemoteUri());
                CVSDK.instance.startRingtone();
            }
            catch (Exception error) {
                CVLogUtils.error(error.toString());
            }
        }
    }

    @Override
    public final void onInstantMessage(OnInstantMessageParam prm) {
        System.out.println("======== Incoming pager ======== ");
        System.out.println("From     : " + prm.getFromUri());
        System.out.println("To       : " + prm.getToUri());
        System.out.println("Contact  : " + prm.getContactUri());
        System.out.println("Mimetype : " + prm.getContentType());
        System.out.println("Body     : " + prm.getMsgBody());
    }

    @Override
    public final void onRegStarted(OnRegStartedParam prm) {
        CVLogUtils.error("newReg = " + prm.getRenew());
    }

    @Override
    public final void onRegState(OnRegStateParam prm) {
        int code = prm.getCode().swigValue();
        int expire = prm.getExpiration();
        String msg = prm.getReason();
        CVLogUtils.info("onRegState() \ncode : " + code + " \nexpiration : " + expire + " \nreason : " + msg);
        // Only a 200 with a non-zero expiration counts as registered. A 200 with expiration 0 is a
        // finished unregistration, and any other code counts as not registered.
        if (code == 200 && expire != 0) {
            CVSDK.instance.registered = true;
        } else {
            CVSDK.instance.registered = false;
        }
        // The observer is called on the Android main thread. From a pjsip worker thread the result
        // is posted there as a RegStateRunnable.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            EndpointManager.observer.notifyRegState(code, msg, expire);
        }
        else {
            new Handler(Looper.getMainLooper()).post(new RegStateRunnable(this,code, msg,expire));
        }
        if (code == 200 && expire == 0) {
            this.delete();
        }
    }
}
