/*
 * Request with an action name and a DataBean of phone, code and siptype strings, each set
 * separately and never read back in the class.
 */
package com.torritix.flyme.entity.request;

public class ReqLogin {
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
        private String code;
        /**
         * Left null unless setSiptype is called.
         */
        private String siptype;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setSiptype(String siptype) {
            this.siptype = siptype;
        }
    }
}
