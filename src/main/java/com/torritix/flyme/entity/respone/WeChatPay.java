/*
 * Response holding one SdkstringBean of partnerid, prepayid, package, noncestr, timestamp and
 * sign, all strings read through getters.
 */
package com.torritix.flyme.entity.respone;

import com.google.gson.annotations.SerializedName;

public class WeChatPay {
    private SdkstringBean sdkstring;

    public SdkstringBean getSdkstring() {
        return sdkstring;
    }

    public static class SdkstringBean {
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and this annotation maps the
         * JSON key "package" onto it; without it Gson would look for "packageX" and leave the
         * field null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
