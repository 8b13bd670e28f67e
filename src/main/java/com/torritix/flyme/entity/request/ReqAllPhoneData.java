/*
 * Request of a language, a casimid and a list of Long callno values.
 */
package com.torritix.flyme.entity.request;

import java.util.List;

public class ReqAllPhoneData {
    private String language;
    private String casimid;
    private List<Long> callno_list;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCasimid(String casimid) {
        this.casimid = casimid;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list still show here.
     */
    public void setCallno_list(List<Long> callno_list) {
        this.callno_list = callno_list;
    }
}
