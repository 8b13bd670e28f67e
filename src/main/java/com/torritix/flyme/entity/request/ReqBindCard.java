/*
 * Request of callno, prid, simno and sign, set one by one; sign is stored as given and is not
 * derived from the other fields here.
 */
package com.torritix.flyme.entity.request;

public class ReqBindCard {
    private String callno;
    private int prid;
    private String simno;
    private String sign;

    public void setCallno(String callno) {
        this.callno = callno;
    }

    public void setPrid(int prid) {
        this.prid = prid;
    }

    public void setSimno(String simno) {
        this.simno = simno;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
