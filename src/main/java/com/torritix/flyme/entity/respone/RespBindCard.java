/*
 * Response holding only an error_code string.
 */
package com.torritix.flyme.entity.respone;

public class RespBindCard {
    private String error_code;

    public String getError_code() {
        return error_code;
    }
}
