package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

public enum pjsip_transport_type_e {
    PJSIP_TRANSPORT_UDP, PJSIP_TRANSPORT_TCP
}
