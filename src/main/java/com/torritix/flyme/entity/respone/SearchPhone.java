/*
 * Response of a code and a list of PhoneBean entries, each pairing a phone string with its
 * sipaccount string, read through getters only.
 */
package com.torritix.flyme.entity.respone;

import java.util.List;

public class SearchPhone {
    private String code;
    private List<PhoneBean> phone;

    public String getCode() {
        return code;
    }

    public List<PhoneBean> getPhone() {
        return phone;
    }

    public static class PhoneBean {
        private String phone;
        private String sipaccount;

        public String getPhone() {
            return phone;
        }

        public String getSipaccount() {
            return sipaccount;
        }
    }
}
