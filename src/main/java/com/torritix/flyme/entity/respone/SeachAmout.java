/*
 * Response of a code and an amout, both strings.
 */
package com.torritix.flyme.entity.respone;

public class SeachAmout {
    private String code;
    private String amout;

    public String getCode() {
        return code;
    }

    public String getAmout() {
        return amout;
    }
}
