/*
 * Drives VoIP calls through CVSDK. init registers the logged-in user's SIP account and reports
 * through a one-shot OnLoginListener; makeVoiceCall and makeDirectCall build a CallRecord and
 * place the call, saving the record and opening the call screen only when the SDK accepts it. The
 * SDK callbacks then move the record held in mRecord through connect and disconnect, set the
 * static isCalled flag, and post the Voip events on the bus. init must run before the call, answer
 * and audio methods, which all use the context it stores.
 */
package com.torritix.flyme.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.belrovio.event.BusManager;
import com.fendalin.voip.cvsdk.CVObserver;
import com.fendalin.voip.cvsdk.CVSDK;
import com.fendalin.voip.cvsdk.CallState;
import com.fendalin.voip.cvsdk.MakeCallResultListener;
import com.torritix.flyme.activity.DirectCallActivity;
import com.torritix.flyme.activity.VoIPCallActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.entity.event.VoipCalling;
import com.torritix.flyme.entity.event.VoipConfirm;
import com.torritix.flyme.entity.event.VoipConnect;
import com.torritix.flyme.entity.event.VoipEnd;
import com.torritix.flyme.entity.respone.Login;
import com.vise.log.ViseLog;

/**
 * VoIP over CVSDK: logs the user's SIP account in, places net and direct calls, opens the call
 * screens, posts the call's state on the bus and keeps the call's CallRecord.
 */
public class CopHelper implements CVObserver {
    /** True while a VoIP call is up. */
    public static boolean isCalled;
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static CopHelper sInstance;

    private Context mContext;
    /**
     * One-shot: notifyRegState clears it before calling it, so set it before init and again before
     * any later registration.
     */
    private OnLoginListener mOnLoginListener;
    /**
     * SIP domain from the login answer; every callee URI is built on it, e.g. account 1001 gives
     * sip:1001@domain.
     */
    private String mDomain;
    /** Record of the call in progress, saved when the call starts and again as it changes. */
    private CallRecord mRecord;

    public interface OnLoginListener {
        void success();

        void fail();
    }

    public static synchronized CopHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CopHelper();
        }
        return sInstance;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        mOnLoginListener = listener;
    }

    /**
     * Registers the logged-in user's SIP account (from the login answer); the listener then gets
     * success() once registered, else fail().
     */
    public void init(Context context) {
        // The application context is kept, not the caller's, so the singleton does not hold an
        // activity after it closes.
        mContext = context.getApplicationContext();
        Login.DataBean user = GuoLianTongApp.getLoginUser().getData();
        mDomain = user.getSipdomain();
        CVSDK sdk = CVSDK.instance(mContext);
        sdk.setCVObserver(this);
        // The observer is set before register so the registration answer reaches notifyRegState;
        // for account 1001 on domain d the URIs are sip:1001@d and sip:d.
        sdk.register("", "sip:" + user.getSipaccount() + "@" + mDomain, "sip:" + mDomain,
                user.getSipaccount(), user.getSippwd());
    }

    public void makeVoiceCall(String name, String sipAccount, String phone) {
        // The record is only built here; placeCall saves it once the SDK accepts the call.
        CallRecord record = newRecord(StringUtil.CALL_OUT, StringUtil.TAKE_TYPE_NET, StringUtil.CALL_STATE_DIALED);
        record.setSipAccount(sipAccount);
        record.setPhone(phone);
        Intent screen = new Intent(mContext, VoIPCallActivity.class)
                .putExtra(VoIPCallActivity.IS_OUTGOING_CALL, true)
                .putExtra(VoIPCallActivity.NAME, name);
        placeCall("sip:" + sipAccount + "@" + mDomain, record, screen);
    }

    /**
     * Calls a phone number through the SIP server; countryCode keeps its "+", e.g. "+86".
     */
    public void makeDirectCall(String countryCode, String phone) {
        CallRecord record = newRecord(StringUtil.CALL_OUT, StringUtil.TAKE_TYPE_DIR, StringUtil.CALL_STATE_DIALED);
        record.setPhone(phone);
        record.setCountryCode(countryCode);
        Intent screen = new Intent(mContext, DirectCallActivity.class)
                .putExtra(DirectCallActivity.PHONE, phone)
                .putExtra(DirectCallActivity.COUNTRYCODE, countryCode);
        // No separator is added: code +86 and phone 12345 dial sip:+8612345@domain, so a code
        // passed without its plus goes out without it.
        placeCall("sip:" + countryCode + phone + "@" + mDomain, record, screen);
    }

    private void placeCall(String callee, final CallRecord record, final Intent screen) {
        CVSDK.instance(mContext).makeCall(callee, new MakeCallResultListener() {
            @Override
            public void onSuccess() {
                // Saving, sharing as mRecord and setting isCalled all wait for success, so a
                // refused call leaves no history entry; the new-task flag is needed because the
                // stored context is not an activity.
                record.save();
                mRecord = record;
                isCalled = true;
                mContext.startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failed call is only logged: no record is saved, no screen opens and isCalled
                // keeps its value.
                ViseLog.e("makeCall fail", errorCode, errorMsg);
            }
        });
    }

    /**
     * connectTime and takeupTime stay 0 here; notifyCallStateChanged reads a connectTime of 0 as a
     * call that never connected.
     */
    private CallRecord newRecord(String callType, String takeType, String callState) {
        CallRecord record = new CallRecord();
        record.setUuid(GuoLianTongApp.getPhone());
        record.setCallType(callType);
        record.setTakeType(takeType);
        record.setCallState(callState);
        record.setCallTime(System.currentTimeMillis());
        return record;
    }

    public void answer() {
        CVSDK.instance(mContext).answer();
    }

    public void hangUp() {
        CVSDK.instance(mContext).hangUp();
    }

    private AudioManager audio() {
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void closeSpeaker() {
        audio().setSpeakerphoneOn(false);
    }

    /**
     * Toggles the speaker.
     */
    public void setSpeakerphoneOn() {
        // Reads the current state and sets the opposite, so two calls return the speaker to where
        // it was.
        audio().setSpeakerphoneOn(!audio().isSpeakerphoneOn());
    }

    public boolean getSpeakerphoneOnStatu() {
        return audio().isSpeakerphoneOn();
    }

    public boolean getSpeekModleStatu() {
        return getSpeakerphoneOnStatu();
    }

    /**
     * Answers the pending init once: registered (200 with an expiry, or -1 when already
     * registered) is success. The answer to a logout's unregister (200 with expiry 0) answers no init.
     */
    @Override
    public void notifyRegState(int code, String msg, int expire) {
        ViseLog.d("notifyRegState " + code + " " + msg + " " + expire);
        if (code == 200 && expire == 0) {
            return;
        }
        // The listener is taken and cleared before it is called, so a repeated registration answer
        // finds none, while a listener set inside success or fail survives for the next
        // registration.
        OnLoginListener listener = mOnLoginListener;
        mOnLoginListener = null;
        if (listener == null) {
            return;
        }
        if ((code == 200 && expire != 0) || code == -1) {
            listener.success();
        } else {
            listener.fail();
        }
    }

    /**
     * Comes from the SIP stack's thread; the record and the screen are made on the main thread.
     */
    @Override
    public void notifyIncomingCall(int code, final String remoteUri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Strips everything up to the first "sip:" and then from the first @, > or ; on,
                // so <sip:1001@d;transport=udp> yields 1001; a URI without "sip:" keeps its
                // prefix.
                String sipAccount = remoteUri.replaceFirst("^.*?sip:", "").replaceFirst("[@>;].*$", "");
                CallRecord record = newRecord(StringUtil.CALL_IN, StringUtil.TAKE_TYPE_NET, StringUtil.CALL_STATE_MISSED);
                record.setSipAccount(sipAccount);
                StringUtil.setVoipPhoneData(record, sipAccount);
                record.save();
                mRecord = record;
                isCalled = true;
                // newRecord sets no phone, so record.getPhone() here is whatever setVoipPhoneData
                // filled in from the SIP account.
                mContext.startActivity(new Intent(mContext, VoIPCallActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("com.ccp.phone.caller", sipAccount)
                        .putExtra(VoIPCallActivity.NAME, StringUtil.getShowCallInData(mContext, record.getPhone())));
                BusManager.getBus().post(new VoipCalling());
            }
        });
    }

    @Override
    public void notifyCallStateChanged(int code, int state, String remoteUri, String phoneNumber, String reason) {
        // Unlike notifyIncomingCall this runs on the calling thread with no hop to the main
        // looper; states other than the four below are only logged.
        ViseLog.d("notifyCallStateChanged " + state + " " + code + " " + remoteUri);
        // Read once into a local so every branch works on the same record even if mRecord is
        // replaced meanwhile.
        CallRecord record = mRecord;
        if (state == CallState.INV_STATE_CALLING) {
            BusManager.getBus().post(new VoipCalling());
        } else if (state == CallState.INV_STATE_EARLY) {
            BusManager.getBus().post(new VoipConnect());
        } else if (state == CallState.INV_STATE_CONFIRMED) {
            if (record != null) {
                record.setConnectTime(System.currentTimeMillis());
                // An outgoing record keeps its dialed state; only its connect time marks it as
                // answered.
                if (StringUtil.CALL_IN.equals(record.getCallType())) {
                    record.setCallState(StringUtil.CALL_STATE_RECEIVED);
                }
                record.save();
            }
            BusManager.getBus().post(new VoipConfirm());
        } else if (state == CallState.INV_STATE_DISCONNECTED) {
            if (record != null) {
                record.setTakeupTime(System.currentTimeMillis());
                // E.g. an incoming call ending with 486 stays missed, and an outgoing one gets
                // No_CONNETED whatever its code; a call that did connect keeps its state.
                if (record.getConnectTime() == 0) {
                    // Never connected: an incoming call we declined (603) was rejected, else missed.
                    record.setCallState(StringUtil.CALL_IN.equals(record.getCallType())
                            ? (code == 603 ? StringUtil.CALL_STATE_REJECTED : StringUtil.CALL_STATE_MISSED)
                            : StringUtil.CALL_STATE_No_CONNETED);
                }
                record.save();
                mRecord = null;
            }
            // Cleared and VoipEnd posted even when no record was tracked, so subscribers hear of
            // every disconnect.
            isCalled = false;
            BusManager.getBus().post(new VoipEnd());
        }
    }
}
