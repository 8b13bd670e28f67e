package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

public class CallSetting {
    long videoCount = 1;

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }
}
