/*
 * Response of a code and a DataBean whose only field is yzm, reached through getData().getYzm().
 */
package com.torritix.flyme.entity.respone;

public class SendSms {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String yzm;

        public String getYzm() {
            return yzm;
        }
    }
}
