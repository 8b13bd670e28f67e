/*
 * Request with an action name and a DataBean of loginphone, token and page; the class only accepts
 * values and never reads them back.
 */
package com.torritix.flyme.entity.request;

public class ReDeductionRecord {
    private String action;
    private DataBean data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String loginphone;
        private String token;
        /**
         * Left unset, page stays 0.
         */
        private int page;

        public void setLoginphone(String loginphone) {
            this.loginphone = loginphone;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
