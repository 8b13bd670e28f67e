/*
 * Request of prid, prdkind, sellstatus and sign plus a start and limit pair, all written through
 * setters.
 */
package com.torritix.flyme.entity.request;

public class ReqGetPrjPrdAlist {
    private int prid;
    private String prdkind;
    private String sellstatus;
    /**
     * Both start and limit default to 0 when not set.
     */
    private int start;
    private int limit;
    private String sign;

    public void setPrid(int prid) {
        this.prid = prid;
    }

    public void setPrdkind(String prdkind) {
        this.prdkind = prdkind;
    }

    public void setSellstatus(String sellstatus) {
        this.sellstatus = sellstatus;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
