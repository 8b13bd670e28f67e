/*
 * Switches audio routing through the CVSDK singleton when a headset is plugged or unplugged, but
 * only while automatic switching is enabled. With no current call it restores normal audio mode.
 */
package com.fendalin.voip.cvsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver class for listening
 * headset broadcast intent.
 */
class CVReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (CVSDK.instance.receiverEnabled) {
                if (CVSDK.instance.currentCall == null)
                    CVSDK.instance.setNormalAudioMode();
                else  {
                    // The intent's state extra is 0 when the headset is unplugged, so audio goes
                    // to the speaker; a missing extra counts as unplugged too, and any other value
                    // turns the speaker off.
                    if(intent.getIntExtra("state", 0) == 0)	 {
                        CVLogUtils.info("耳机状态 : 外放");
                        CVSDK.instance.setSpeakerMode(true);
                    } else {
                        CVLogUtils.info("耳机状态 :耳机 ");
                        CVSDK.instance.setSpeakerMode(false);
                    }
                }
            }
        }
    }
}
