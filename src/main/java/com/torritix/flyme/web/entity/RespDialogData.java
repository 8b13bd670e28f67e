/*
 * Holds a single string val, set through setVal.
 */
package com.torritix.flyme.web.entity;

public class RespDialogData {
    private String val;

    public void setVal(String val) {
        this.val = val;
    }
}
