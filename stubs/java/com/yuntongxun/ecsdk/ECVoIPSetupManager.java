/*
 * Stand-in for the Yuntongxun ECSDK's call setup manager (com.yuntongxun.ecsdk, not served by a
 * registry): keeps the loudspeaker and mute settings.
 */
package com.yuntongxun.ecsdk;

public class ECVoIPSetupManager {

    private boolean loudSpeaker;
    private boolean mute;

    public void enableLoudSpeaker(boolean enable) {
        loudSpeaker = enable;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeaker;
    }

    public void setMute(boolean on) {
        mute = on;
    }

    public boolean getMuteStatus() {
        return mute;
    }
}
