/*
 * Response of a code and a DataBean with token, newuser and the SIP account, password and domain;
 * CopHelper.init builds its SIP registration from the last three.
 */
package com.torritix.flyme.entity.respone;

public class Login {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * The only field with a setter, so newuser can be changed after the response is read.
         */
        private String newuser;
        private String sipaccount;
        private String sippwd;
        private String sipdomain;

        public String getToken() {
            return token;
        }

        public String getNewuser() {
            return newuser;
        }

        public void setNewuser(String newuser) {
            this.newuser = newuser;
        }

        public String getSipaccount() {
            return sipaccount;
        }

        public String getSippwd() {
            return sippwd;
        }

        public String getSipdomain() {
            return sipdomain;
        }
    }
}
