/*
 * Request with an action name and a DataBean holding token, loginphone and two int settings,
 * transfermode and whitelist, filled by setters and never read back here.
 */
package com.torritix.flyme.entity.request;

public class ReTransfersetting {
    private String action;
    private DataBean data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;
        private String loginphone;
        /**
         * Both ints default to 0 when their setter is skipped, so an unset one cannot be told
         * apart from an explicit 0.
         */
        private int transfermode;
        private int whitelist;

        public void setToken(String token) {
            this.token = token;
        }

        public void setLoginphone(String loginphone) {
            this.loginphone = loginphone;
        }

        public void setTransfermode(int transfermode) {
            this.transfermode = transfermode;
        }

        public void setWhitelist(int whitelist) {
            this.whitelist = whitelist;
        }
    }
}
