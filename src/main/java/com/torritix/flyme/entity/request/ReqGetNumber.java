/*
 * Request of three strings, casimid, clientkey and prodcode, each written by its own setter and
 * never read back in the class.
 */
package com.torritix.flyme.entity.request;

public class ReqGetNumber {
    private String casimid;
    private String clientkey;
    private String prodcode;

    public void setCasimid(String casimid) {
        this.casimid = casimid;
    }

    public void setClientkey(String clientkey) {
        this.clientkey = clientkey;
    }

    public void setProdcode(String prodcode) {
        this.prodcode = prodcode;
    }
}
