/*
 * Request with an action name and a DataBean describing one call: caller, called, start and end
 * times, talk duration, apptype, type, practitioners and encrypt, all set field by field.
 */
package com.torritix.flyme.entity.request;

public class ReqSearchSubAmout {
    private String action;
    private DataBean data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Separate from the outer action field; setting one does not set the other.
         */
        private String action;
        private int apptype;
        private String called;
        private String caller;
        /**
         * The ints default to 0, so an unset talkduration, apptype or type reads as 0.
         */
        private int talkduration;
        /**
         * Times are plain Strings; their format is left to the caller.
         */
        private String startime;
        private String endtime;
        private String practitioners;
        private String encrypt;
        private int type;

        public void setAction(String action) {
            this.action = action;
        }

        public void setApptype(int apptype) {
            this.apptype = apptype;
        }

        public void setCalled(String called) {
            this.called = called;
        }

        public void setCaller(String caller) {
            this.caller = caller;
        }

        public void setTalkduration(int talkduration) {
            this.talkduration = talkduration;
        }

        public void setStartime(String startime) {
            this.startime = startime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setPractitioners(String practitioners) {
            this.practitioners = practitioners;
        }

        public void setEncrypt(String encrypt) {
            this.encrypt = encrypt;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
