/*
 * Holds one phone number of a contact as a LitePal row through DataSupport: the number, its
 * voipCount, a user flag and the owning Contact, each read and written through plain accessors.
 */
package com.torritix.flyme.entity.db;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * One number of a Contact; voipCount is the SIP account when the number uses the app.
 */
public class PhoneNumber extends DataSupport implements Serializable {
    private long id;
    private String phone;
    private String voipCount;
    /**
     * Set on its own by setUser; nothing in this class ties it to whether voipCount is filled.
     */
    private boolean user;
    private Contact contact;

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVoipCount() {
        return voipCount;
    }

    public void setVoipCount(String voipCount) {
        this.voipCount = voipCount;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
