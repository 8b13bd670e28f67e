/*
 * LitePal table row for one call. DataSupport supplies the save and query methods. callType,
 * takeType and callState are strings that CallRecordAdapter compares against StringUtil constants,
 * and callTime is shown through DateUtil.getYmdHms. uuid ties each row to the logged-in phone that
 * owns it.
 */
package com.torritix.flyme.entity.db;

import org.litepal.crud.DataSupport;

/**
 * One call in the call history; uuid is the logged-in phone that owns it.
 */
public class CallRecord extends DataSupport {
    /**
     * Has only a getter; LitePal assigns the id when the row is saved.
     */
    private long id;
    private String uuid;
    private String phone;
    /**
     * May be null; CallRecordAdapter substitutes "" before it looks up a name or shows the number.
     */
    private String countryCode;
    /**
     * Compared with StringUtil.CALL_IN to tell incoming calls apart.
     */
    private String callType;
    /**
     * Compared with StringUtil.TAKE_TYPE_NET and TAKE_TYPE_DIR; any other value counts as a normal
     * call when shown.
     */
    private String takeType;
    /**
     * Compared with the StringUtil.CALL_STATE_ constants; any value that matches none of them
     * shows as unknown.
     */
    private String callState;
    /**
     * The value that DateUtil.getYmdHms formats for the history row.
     */
    private long callTime;
    private long takeupTime;
    private long connectTime;
    private String sipAccount;

    public long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getTakeType() {
        return takeType;
    }

    public void setTakeType(String takeType) {
        this.takeType = takeType;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public long getTakeupTime() {
        return takeupTime;
    }

    public void setTakeupTime(long takeupTime) {
        this.takeupTime = takeupTime;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }
}
