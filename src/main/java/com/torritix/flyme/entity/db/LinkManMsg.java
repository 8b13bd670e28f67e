/*
 * LitePal row for one caller in the message list: name, phone, head icon, newest message time,
 * unread count and the caller's messages. The unread count is a separate field, not derived from
 * messageList.
 */
package com.torritix.flyme.entity.db;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One caller in the message list, with the count of unread messages.
 */
public class LinkManMsg extends DataSupport {
    private long id;
    private String name;
    private String phone;
    private String headIconUrl;
    /**
     * Has only a setter, so it is written here but never read back from this class.
     */
    private String newTime;
    /**
     * Nothing in this class keeps this count in step with the isRead flags in messageList.
     */
    private int noReadCount;
    /**
     * Starts empty and has no setter. getMessageList returns this same list, so callers add
     * messages to it directly.
     */
    private List<Message> messageList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public void setNewTime(String newTime) {
        this.newTime = newTime;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public List<Message> getMessageList() {
        return messageList;
    }
}
