/*
 * Flat bean with an error_code/error_msg pair followed by eleven String fields, each with a setter
 * and getter and no logic; unlike AllPhoneData it is not Serializable.
 */
package com.torritix.flyme.entity.respone;

/**
 * 分销商和会员钱包信息
 */

public class RespGetMyWollar {

    /**
     * error_code and error_msg sit beside the data fields and nothing here ties them together, so
     * a caller has to check error_code before trusting the rest.
     */
    private String error_code;
    private String error_msg;
    private String prid;
    private String uiid;
    private String envkind;
    private String callno;
    private String neckname;
    /**
     * Kept as a String; parse it, e.g. with new BigDecimal(bonusval), before doing sums, and
     * expect null when unset.
     */
    private String bonusval;
    private String status;
    private String irid;
    private String simno;
    private String usrmemo;
    /**
     * regtime is raw text; no format is enforced or parsed here.
     */
    private String regtime;

    /**
     * Setters come before getters for each field; each setter just stores the value given, null
     * included.
     */
    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getPrid() {
        return prid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public String getUiid() {
        return uiid;
    }

    public void setEnvkind(String envkind) {
        this.envkind = envkind;
    }

    public String getEnvkind() {
        return envkind;
    }

    public void setCallno(String callno) {
        this.callno = callno;
    }

    public String getCallno() {
        return callno;
    }

    public void setNeckname(String neckname) {
        this.neckname = neckname;
    }

    public String getNeckname() {
        return neckname;
    }

    public void setBonusval(String bonusval) {
        this.bonusval = bonusval;
    }

    public String getBonusval() {
        return bonusval;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setIrid(String irid) {
        this.irid = irid;
    }

    public String getIrid() {
        return irid;
    }

    public void setSimno(String simno) {
        this.simno = simno;
    }

    public String getSimno() {
        return simno;
    }

    public void setUsrmemo(String usrmemo) {
        this.usrmemo = usrmemo;
    }

    public String getUsrmemo() {
        return usrmemo;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getRegtime() {
        return regtime;
    }
}
