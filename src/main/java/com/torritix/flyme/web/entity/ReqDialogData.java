/*
 * Holds a dialog's text and a list of buttons, each button carrying two public strings, txt and
 * val.
 */
package com.torritix.flyme.web.entity;

import java.util.List;

public class ReqDialogData {
    private String text;
    private List<Btn> btnlist;

    public String getText() {
        return text;
    }

    public List<Btn> getBtnlist() {
        return btnlist;
    }

    public static class Btn {
        public String txt;
        public String val;
    }
}
