/*
 * Request with an action name and a DataBean of token, phone, yworder and ipay; yworder shares its
 * name with the field that PayInfo and RechargeRecord expose.
 */
package com.torritix.flyme.entity.request;

public class ReqPay {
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
        private String phone;
        private String yworder;
        /**
         * The one int here: unset, it is 0 rather than null.
         */
        private int ipay;

        public void setToken(String token) {
            this.token = token;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setYworder(String yworder) {
            this.yworder = yworder;
        }

        public void setIpay(int ipay) {
            this.ipay = ipay;
        }
    }
}
