/*
 * Row model for one message. getItemType returns type, so a multi-item adapter can pick a layout
 * for each row. content, url, recordLength and time have both getters and setters. phone,
 * headIconUrl, from, msgType, name, params and read have setters only, so they are written but
 * never read back from this class.
 */
package com.torritix.flyme.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A voicemail or text message as LeaveMsgAdapter shows it; type 1 is text, 2 is voice.
 */
public class MessageModel implements MultiItemEntity {
    private String content;
    private String phone;
    private String headIconUrl;
    private String url;
    /**
     * Kept as a String, exactly as it is set, with no unit or parsing applied here.
     */
    private String recordLength;
    private String from;
    private String msgType;
    private String name;
    private String params;
    /**
     * Stored as an int, in the same way as Message's isRead.
     */
    private int read;
    private String time;
    /**
     * getItemType returns this value. It stays 0 until setType is called, and 0 is neither of the
     * two documented types.
     */
    private int type;

    @Override
    public int getItemType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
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

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
