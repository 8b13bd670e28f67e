/*
 * LitePal address-book contact. It is sortable by fristA through PinyinData, carries a list of
 * PhoneNumber entries, and uses flyMe to flag a contact whose number uses the app.
 */
package com.torritix.flyme.entity.db;

import com.torritix.flyme.entity.PinyinData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * An address-book contact; flyMe marks one with a number that uses the app.
 */
public class Contact extends DataSupport implements PinyinData, Serializable {
    /**
     * Has only a getter; LitePal assigns the id when the row is saved.
     */
    private long id;
    private String name;
    /**
     * Has only a setter, so it is written here but never read back from this class.
     */
    private String contactId;
    private String fristA;
    private boolean flyMe;
    /**
     * Starts empty, so getPhones returns a list and not null unless setPhones(null) is called;
     * SeachAdapter iterates over it directly. The getter returns this same list, so changes made
     * through it change the contact.
     */
    private List<PhoneNumber> phones = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public String getFristA() {
        return fristA;
    }

    public void setFristA(String fristA) {
        this.fristA = fristA;
    }

    public boolean isFlyMe() {
        return flyMe;
    }

    public void setFlyMe(boolean flyMe) {
        this.flyMe = flyMe;
    }

    public List<PhoneNumber> getPhones() {
        return phones;
    }

    public void setPhones(List<PhoneNumber> phones) {
        this.phones = phones;
    }
}
