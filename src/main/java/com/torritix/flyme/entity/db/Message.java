/*
 * LitePal row for one pushed message, either text or voice. It also carries the sender's name and
 * head icon. isRead is an int, 0 or 1, not a boolean.
 */
package com.torritix.flyme.entity.db;

import org.litepal.crud.DataSupport;

/**
 * A pushed voicemail or text message (JPush extras); isRead is 0 or 1.
 */
public class Message extends DataSupport {
    private String msgType;
    private String params;
    private String phone;
    private String time;
    private String content;
    private String url;
    private String recordLength;
    /**
     * Has only a setter, so it is written here but never read back from this class.
     */
    private int type;
    private String name;
    private String headIconUrl;
    /**
     * isRead() returns this int, so callers compare it with 0 or 1 rather than testing it as a
     * boolean.
     */
    private int isRead;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecordLength() {
        return recordLength;
    }

    public void setRecordLength(String recordLength) {
        this.recordLength = recordLength;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    /**
     * The sender: the calling number the message came from.
     */
    public String getFrom() {
        return phone;
    }

    public int isRead() {
        return isRead;
    }

    /**
     * The setter's name differs from the field's; it writes isRead.
     */
    public void setRead(int read) {
        this.isRead = read;
    }
}
