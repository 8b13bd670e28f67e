/*
 * Serializable tree of plain beans: a top-level ResultBean status pair, a list of NuminfoBean
 * entries and a list of HuafeeListBean entries. A NuminfoBean may nest a ProdinfoBean, which may
 * nest a ProductBean, so reaching kyye means
 * getNuminfo().get(i).getProdinfo().getProduct().getKyye(), and any link in that chain can be
 * null. Getters return the stored reference and setters keep the one passed in, so lists are
 * shared rather than copied. Every nested class implements Serializable, which lets the whole
 * graph go through Java serialization as long as the list objects themselves are serializable.
 */
package com.torritix.flyme.entity.respone;

import java.io.Serializable;
import java.util.List;

/**
 * 获取的所有号码信息
 */

public class AllPhoneData implements Serializable {

    /**
     * result : {"result_code":"0","result_memo":"操作成功"}
     */

    private ResultBean result;
    /**
     * Null until set, since nothing here creates a default list, so a caller iterating it must
     * guard for null as well as empty.
     */
    private List<NuminfoBean> numinfo;
    /**
     * Each entry carries its own callno as a long, while NuminfoBean keeps callno as a String, so
     * matching entries across the two lists needs a conversion, e.g.
     * String.valueOf(entry.getCallno()).equals(info.getCallno()).
     */
    private List<HuafeeListBean> huafee_list;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<NuminfoBean> getNuminfo() {
        return numinfo;
    }

    public void setNuminfo(List<NuminfoBean> numinfo) {
        this.numinfo = numinfo;
    }

    public List<HuafeeListBean> getHuafee_list() {
        return huafee_list;
    }

    public void setHuafee_list(List<HuafeeListBean> huafee_list) {
        this.huafee_list = huafee_list;
    }

    /**
     * Status pair for the whole reply; result_code is a String, so compare it as text, e.g.
     * "0".equals(getResult_code()), not with ==.
     */
    public static class ResultBean implements Serializable {
        /**
         * result_code : 0
         * result_memo : 操作成功
         */

        private String result_code;
        private String result_memo;

        public String getResult_code() {
            return result_code;
        }

        public void setResult_code(String result_code) {
            this.result_code = result_code;
        }

        public String getResult_memo() {
            return result_memo;
        }

        public void setResult_memo(String result_memo) {
            this.result_memo = result_memo;
        }
    }

    /**
     * One number's record; the field names keep the underscore-free keys seen in the sample below,
     * and values stay raw Strings with no parsing of dates or codes.
     */
    public static class NuminfoBean implements Serializable {
        /**
         * status : 正常
         * startdate : 2012-11-11
         * expirydate : null
         * switchdate : 2012-11-11
         * region : 北京市
         * product : BJU0001
         * netcode : 00
         */

        private String callno;
        private String status;
        private String iccid;
        private String imsi;
        private String startdate;
        /**
         * Typed as Object, matching the null in the sample; its runtime type is not fixed, so
         * check it with instanceof before casting.
         */
        private Object expirydate;
        private String switchdate;
        private String region;
        /**
         * Plain String, not to be confused with ProdinfoBean.product, which is a nested
         * ProductBean object.
         */
        private String product;
        private String netcode;
        /**
         * Null when never set, so check it before reaching into its ProductBean.
         */
        private ProdinfoBean prodinfo;

        public String getNetcode() {
            return netcode;
        }

        public void setNetcode(String netcode) {
            this.netcode = netcode;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getCallno() {
            return callno;
        }

        public void setCallno(String callno) {
            this.callno = callno;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public Object getExpirydate() {
            return expirydate;
        }

        public void setExpirydate(Object expirydate) {
            this.expirydate = expirydate;
        }

        public String getSwitchdate() {
            return switchdate;
        }

        public void setSwitchdate(String switchdate) {
            this.switchdate = switchdate;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public ProdinfoBean getProdinfo() {
            return prodinfo;
        }

        public void setProdinfo(ProdinfoBean prodinfo) {
            this.prodinfo = prodinfo;
        }

        /**
         * Holds the hint texts and the two dial strings for a number, plus a nested ProductBean;
         * all text is stored verbatim.
         */
        public static class ProdinfoBean implements Serializable {
            /**
             * balhint : 您当前余额低于50
             * exphint : 您的北京联通合约已到期
             * bal_dail : 10010
             * vali_dail : 10010
             * rechghint : 您的余额不足50元
             * servhint : 您有未读的业务办理短信，请及时查收
             */

            private String balhint;
            private String exphint;
            private String bal_dail;
            private String vali_dail;
            private String rechghint;
            private String servhint;
            /**
             * Same name as NuminfoBean.product but a different type: here it is an object holding
             * the shy, ssj, kyye, yxq, imgurl and detail values.
             */
            private ProductBean product;

            public String getBalhint() {
                return balhint;
            }

            public void setBalhint(String balhint) {
                this.balhint = balhint;
            }

            public String getExphint() {
                return exphint;
            }

            public void setExphint(String exphint) {
                this.exphint = exphint;
            }

            public String getRechghint() {
                return rechghint;
            }

            public void setRechghint(String rechghint) {
                this.rechghint = rechghint;
            }

            public String getServhint() {
                return servhint;
            }

            public void setServhint(String servhint) {
                this.servhint = servhint;
            }

            public String getBal_dail() {
                return bal_dail;
            }

            public void setBal_dail(String bal_dail) {
                this.bal_dail = bal_dail;
            }

            public String getVali_dail() {
                return vali_dail;
            }

            public void setVali_dail(String vali_dail) {
                this.vali_dail = vali_dail;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            /**
             * Numeric-looking values such as shy 0.46 and ssj 9.98 are kept as Strings; parse
             * them, e.g. with new BigDecimal, before adding, since "0.46" + "9.98" concatenates to
             * "0.469.98".
             */
            public static class ProductBean implements Serializable {
                /**
                 * shy : 0.46
                 * ssj : 9.98
                 * kyye : 10.02
                 * yxq : 2018-01-04
                 * detail : 您当前还有50分钟的流量可以使用，建议关闭后台联网程序，通过wifi连接互联网。
                 */

                private String shy;
                private String ssj;
                private String kyye;
                private String yxq;
                /**
                 * Absent from the sample below; like every field here it stays null when not set.
                 */
                private String imgurl;
                private String detail;

                public String getKyye() {
                    return kyye;
                }

                public void setKyye(String kyye) {
                    this.kyye = kyye;
                }

                public String getYxq() {
                    return yxq;
                }

                public void setYxq(String yxq) {
                    this.yxq = yxq;
                }

                public String getSsj() {
                    return ssj;
                }

                public void setSsj(String ssj) {
                    this.ssj = ssj;
                }

                public String getShy() {
                    return shy;
                }

                public void setShy(String shy) {
                    this.shy = shy;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public void setImgurl(String imgurl) {
                    this.imgurl = imgurl;
                }
            }
        }
    }

    /**
     * One entry of huafee_list; huafee is text such as "300" and youxiaoqi is a date string left
     * unparsed.
     */
    public static class HuafeeListBean implements Serializable {
        /**
         * youxiaoqi : 2017-09-30
         * huafee : 300
         */

        private long callno;
        private String youxiaoqi;
        private String huafee;

        public long getCallno() {
            return callno;
        }

        public void setCallno(long callno) {
            this.callno = callno;
        }

        public String getHuafee() {
            return huafee;
        }

        public void setHuafee(String huafee) {
            this.huafee = huafee;
        }

        public String getYouxiaoqi() {
            return youxiaoqi;
        }

        public void setYouxiaoqi(String youxiaoqi) {
            this.youxiaoqi = youxiaoqi;
        }
    }
}
