/*
 * Request with an action name and a DataBean holding only loginphone and token, both set
 * separately and never read back here.
 */
package com.torritix.flyme.entity.request;

public class ReqSeachAmout {
    private String action;
    private DataBean data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either field stays null if its setter is skipped.
     */
    public static class DataBean {
        private String loginphone;
        private String token;

        public void setLoginphone(String loginphone) {
            this.loginphone = loginphone;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
