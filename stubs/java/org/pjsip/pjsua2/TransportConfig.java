package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

public class TransportConfig {
    long port;

    public void setPort(long port) {
        this.port = port;
    }
}
