package com.torritix.flyme.entity.respone;

import java.util.List;

/**
 * Response of an error_code and a list of Data entries whose valtype, sumrec and sumval are all
 * strings, so any arithmetic on them needs parsing first.
 */
public class RespInvitedInfo {
    private String error_code;
    private List<Data> data;

    public String getError_code() {
        return error_code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String valtype;
        private String sumrec;
        private String sumval;

        public String getValtype() {
            return valtype;
        }

        public String getSumrec() {
            return sumrec;
        }

        public String getSumval() {
            return sumval;
        }
    }
}
