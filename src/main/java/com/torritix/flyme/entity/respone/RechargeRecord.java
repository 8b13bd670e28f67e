/*
 * Response of a code and a list of DataBean entries, each a yworder, amount, ipay and time.
 */
package com.torritix.flyme.entity.respone;

import java.util.List;

public class RechargeRecord {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String yworder;
        private String amount;
        /**
         * An int like the ipay set on ReqPay's DataBean, while amount and time stay strings.
         */
        private int ipay;
        private String time;

        public String getYworder() {
            return yworder;
        }

        public String getAmount() {
            return amount;
        }

        public int getIpay() {
            return ipay;
        }

        public String getTime() {
            return time;
        }
    }
}
