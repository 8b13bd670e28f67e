/*
 * Request with an action name and a DataBean of seven strings: phone, callno, amount, casimid,
 * types, token and producttype, filled through setters and never read back here.
 */
package com.torritix.flyme.entity.request;

public class ReqPayInfo {
    private String action;
    private DataBean data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String, so each one left unset stays null.
     */
    public static class DataBean {
        private String phone;
        private String callno;
        /**
         * Kept as a String, so the caller decides its exact text; nothing here checks that it is a
         * number.
         */
        private String amount;
        private String casimid;
        private String types;
        private String token;
        private String producttype;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setCallno(String callno) {
            this.callno = callno;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCasimid(String casimid) {
            this.casimid = casimid;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }
    }
}
