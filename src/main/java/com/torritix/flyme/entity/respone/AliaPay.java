/*
 * Mutable holder for a reply made of a code, an sdkstring, an int ipay and a msg, each with a
 * plain getter and setter and no checks or logic.
 */
package com.torritix.flyme.entity.respone;

public class AliaPay {

    private String code;

    private String sdkstring;

    /**
     * A primitive int, so an unset ipay reads as 0, never null, unlike the three String fields.
     */
    private int ipay;

    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSdkstring() {
        return sdkstring;
    }

    public void setSdkstring(String sdkstring) {
        this.sdkstring = sdkstring;
    }

    public int getIpay() {
        return ipay;
    }

    public void setIpay(int ipay) {
        this.ipay = ipay;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
