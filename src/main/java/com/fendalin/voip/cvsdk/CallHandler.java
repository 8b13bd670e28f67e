package com.fendalin.voip.cvsdk;

import android.os.Handler;
import android.os.Looper;

import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;

/**
 * The SDK's call. Reports each state of the current call to the observer on the main thread;
 * a call refused while another is current stays silent. When the call ends it stops the
 * ringtone, frees CVSDK's current call, restores the normal audio mode and deletes itself.
 */
final class CallHandler extends Call {

    CallHandler(CVAccount acc, int callId) {
        super(acc, callId);
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        final CVSDK sdk = CVSDK.instance;
        if (sdk == null || (sdk.currentCall != null && sdk.currentCall != this)) {
            return;
        }
        try {
            CallInfo ci = getInfo();
            final int state = ci.getState().swigValue();
            final int code = ci.getLastStatusCode().swigValue();
            final String remoteUri = ci.getRemoteUri();
            final String reason = ci.getLastReason();
            // Desk<sip:1001@host> gives 1001.
            final String phoneNumber = remoteUri.replaceFirst("^.*?sip:", "").replaceFirst("[@>;].*$", "");
            CVLogUtils.info("onCallState() state : " + state + " code : " + code + " remoteUri : " + remoteUri);
            if (state >= CallState.INV_STATE_CONFIRMED) {
                sdk.stopRingtone();
            }
            if (state == CallState.INV_STATE_DISCONNECTED) {
                sdk.currentCall = null;
                sdk.setNormalAudioMode();
                delete();
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EndpointManager.observer.notifyCallStateChanged(code, state, remoteUri, phoneNumber, reason);
                }
            });
        } catch (Exception e) {
            CVLogUtils.error("CallHandler onCallState exception : " + e);
        }
    }

    /**
     * Connects the call's audio to the microphone and the speaker once media is active.
     */
    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        try {
            AudioMedia audio = getAudioMedia(-1);
            AudDevManager devices = EndpointManager.endpoint.audDevManager();
            devices.getCaptureDevMedia().startTransmit(audio);
            audio.startTransmit(devices.getPlaybackDevMedia());
        } catch (Exception e) {
            CVLogUtils.error("CallHandler onCallMediaState exception : " + e);
        }
    }
}
