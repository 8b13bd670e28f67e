/*
 * Plain bean for one number's details (callno, netcode, network, smsc, product, iccid, price) plus
 * a ResultBean status pair, with getters and setters only and no validation.
 */
package com.torritix.flyme.entity.respone;

/**
 * 可用的号码信息
 */

public class NumberInfo {
    /**
     * netcode : 01,
     * network : 其它,
     * smsc : +8613001471099,
     * product : 联通3G产品B,
     * price : 100
     * result : {"result_code":0,"result_memo":"无错误"}
     */

    private String callno;
    private String netcode;
    private String network;
    /**
     * Stored as text, so the leading plus sign seen in the sample is kept as is.
     */
    private String smsc;
    private String product;
    private String iccid;
    /**
     * price is a String such as "100"; parse it before any arithmetic or numeric comparison, as
     * "100".compareTo("20") is negative.
     */
    private String price;
    /**
     * Null until set; check it before reading result_code.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getCallno() {
        return callno;
    }

    public void setCallno(String callno) {
        this.callno = callno;
    }

    public String getNetcode() {
        return netcode;
    }

    public void setNetcode(String netcode) {
        this.netcode = netcode;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSmsc() {
        return smsc;
    }

    public void setSmsc(String smsc) {
        this.smsc = smsc;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * A separate class from AllPhoneData.ResultBean and, unlike that one, not Serializable;
     * result_code is a String although the sample shows a bare 0, so compare it as text, e.g.
     * "0".equals(code).
     */
    public static class ResultBean {
        /**
         * result_code : 0
         * result_memo : 无错误
         */

        private String result_code;
        private String result_memo;

        public String getResult_code() {
            return result_code;
        }

        public void setResult_code(String result_code) {
            this.result_code = result_code;
        }

        public String getResult_memo() {
            return result_memo;
        }

        public void setResult_memo(String result_memo) {
            this.result_memo = result_memo;
        }
    }
}
