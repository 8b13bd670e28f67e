/*
 * Response of a code and a list of Data entries, each holding called, startime, talkduration and
 * amount, read through getters only.
 */
package com.torritix.flyme.entity.respone;

import java.util.List;

public class DeductionRecord {
    private String code;
    /**
     * getData returns null, not an empty list, when no list was assigned.
     */
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String called;
        private String startime;
        private int talkduration;
        private String amount;

        public String getCalled() {
            return called;
        }

        public String getStartime() {
            return startime;
        }

        public int getTalkduration() {
            return talkduration;
        }

        public String getAmount() {
            return amount;
        }
    }
}
