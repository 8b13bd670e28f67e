/*
 * Holds an action name and a nested Data with token, loginphone, amount and ppid, all written
 * through setters with no getters. amount is kept as a string while ppid is an int; Data is
 * static, so it is built on its own and passed to setData.
 */
package com.torritix.flyme.web.entity;

public class ReqWollarPay {
    private String action;
    private Data data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String token;
        private String loginphone;
        private String amount;
        private int ppid;

        public void setToken(String token) {
            this.token = token;
        }

        public void setLoginphone(String loginphone) {
            this.loginphone = loginphone;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPpid(int ppid) {
            this.ppid = ppid;
        }
    }
}
