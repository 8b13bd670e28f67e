/*
 * Response of a code and a DataBean whose one field, yworder, is read through
 * getData().getYworder(); getData is null if no data was assigned.
 */
package com.torritix.flyme.entity.respone;

public class PayInfo {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String yworder;

        public String getYworder() {
            return yworder;
        }
    }
}
