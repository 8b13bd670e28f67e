/*
 * Response of an error_code and an apltime string.
 */
package com.torritix.flyme.entity.respone;

public class RespUserAplCdInfo {
    private String error_code;
    private String apltime;

    public String getError_code() {
        return error_code;
    }

    public String getApltime() {
        return apltime;
    }
}
