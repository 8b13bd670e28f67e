/*
 * Request with an action name and a DataBean of a phone and an origin string, written through
 * setters and never read back in this class.
 */
package com.torritix.flyme.entity.request;

public class ReqSendSms {
    private String action;
    private DataBean data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String phone;
        private String origin;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }
    }
}
