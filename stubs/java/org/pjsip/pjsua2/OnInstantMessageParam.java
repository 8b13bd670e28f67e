package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

/** No MESSAGE requests reach this stand-in, so nothing raises onInstantMessage. */
public class OnInstantMessageParam {
    String fromUri;
    String toUri;
    String contactUri;
    String contentType;
    String msgBody;

    public String getFromUri() {
        return fromUri;
    }

    public String getToUri() {
        return toUri;
    }

    public String getContactUri() {
        return contactUri;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
