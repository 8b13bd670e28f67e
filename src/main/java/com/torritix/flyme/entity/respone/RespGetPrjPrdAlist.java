/*
 * Holds an error_code/error_msg pair, a countnum and a list of Data rows, where each row is a flat
 * set of String fields with setters and getters. Every count and value arrives as text, so the
 * caller must parse any of them before doing arithmetic or numeric comparison.
 */
package com.torritix.flyme.entity.respone;

import java.util.List;

/**
 * 项目产品列表信息
 */

public class RespGetPrjPrdAlist {

    private String error_code;
    private String error_msg;
    /**
     * countnum is a String stored apart from data, and nothing keeps it equal to data.size(); a
     * reply could carry "5" with two rows, so use data.size() when iterating.
     */
    private String countnum;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it show
     * in this object.
     */
    private List<Data> data;

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCountnum(String countnum) {
        this.countnum = countnum;
    }

    public String getCountnum() {
        return countnum;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Static nested row type, so it can be created with new RespGetPrjPrdAlist.Data() without an
     * outer instance.
     */
    public static class Data {
        private String ppid;
        private String envkind;
        private String prdkind;
        private String prid;
        private String prdname;
        /**
         * storknum and frozenum are Strings; combining them arithmetically needs parsing first,
         * e.g. Integer.parseInt("10") - Integer.parseInt("3") gives 7, and parseInt throws
         * NumberFormatException on null or non-numeric text.
         */
        private String storknum;
        private String frozenum;
        private String bonusval;
        private String valtype;
        private String sellstatus;
        /**
         * torder is text, so ordering rows by it as strings puts "10" before "9"; parse it first
         * for numeric order.
         */
        private String torder;
        private String prddesc;
        /**
         * addtime stays unparsed text with no format enforced here.
         */
        private String addtime;

        public void setPpid(String ppid) {
            this.ppid = ppid;
        }

        public String getPpid() {
            return ppid;
        }

        public void setEnvkind(String envkind) {
            this.envkind = envkind;
        }

        public String getEnvkind() {
            return envkind;
        }

        public void setPrdkind(String prdkind) {
            this.prdkind = prdkind;
        }

        public String getPrdkind() {
            return prdkind;
        }

        public void setPrid(String prid) {
            this.prid = prid;
        }

        public String getPrid() {
            return prid;
        }

        public void setPrdname(String prdname) {
            this.prdname = prdname;
        }

        public String getPrdname() {
            return prdname;
        }

        public void setStorknum(String storknum) {
            this.storknum = storknum;
        }

        public String getStorknum() {
            return storknum;
        }

        public void setFrozenum(String frozenum) {
            this.frozenum = frozenum;
        }

        public String getFrozenum() {
            return frozenum;
        }

        public void setBonusval(String bonusval) {
            this.bonusval = bonusval;
        }

        public String getBonusval() {
            return bonusval;
        }

        public void setValtype(String valtype) {
            this.valtype = valtype;
        }

        public String getValtype() {
            return valtype;
        }

        public void setSellstatus(String sellstatus) {
            this.sellstatus = sellstatus;
        }

        public String getSellstatus() {
            return sellstatus;
        }

        public void setTorder(String torder) {
            this.torder = torder;
        }

        public String getTorder() {
            return torder;
        }

        public void setPrddesc(String prddesc) {
            this.prddesc = prddesc;
        }

        public String getPrddesc() {
            return prddesc;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
