/*
 * Response of an error_code and a simno string.
 */
package com.torritix.flyme.entity.respone;

public class RespUserBindCdInfo {
    private String error_code;
    private String simno;

    public String getError_code() {
        return error_code;
    }

    public String getSimno() {
        return simno;
    }
}
