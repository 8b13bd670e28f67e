package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

/** No media flows in this stand-in: transmissions are only logged. */
public class AudioMedia {
    public void startTransmit(AudioMedia sink) throws Exception {
        Endpoint.log("audio transmit " + this + " -> " + sink);
    }
}
