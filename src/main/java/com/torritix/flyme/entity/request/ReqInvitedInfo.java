/*
 * Request of callno, prid and sign, the same fields as ReqUserAplCdInfo and ReqUserBindCdInfo.
 */
package com.torritix.flyme.entity.request;

public class ReqInvitedInfo {
    private String callno;
    private int prid;
    private String sign;

    public void setCallno(String callno) {
        this.callno = callno;
    }

    public void setPrid(int prid) {
        this.prid = prid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
