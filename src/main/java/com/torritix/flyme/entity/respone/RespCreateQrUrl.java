/*
 * Response of an error_code and a short_url string.
 */
package com.torritix.flyme.entity.respone;

public class RespCreateQrUrl {
    private String error_code;
    private String short_url;

    public String getError_code() {
        return error_code;
    }

    public String getShort_url() {
        return short_url;
    }
}
