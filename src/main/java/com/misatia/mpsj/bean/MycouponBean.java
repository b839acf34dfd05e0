/*
 * Holds a response whose payload carries two separate lists, checkstand and coupon. Their entry
 * types share seven text fields and a boolean status, and checkstand entries add sn and sn_img.
 * The classes are distinct, so an entry of one list cannot be put into the other without copying;
 * every field has a getter only and keeps its Java default until written.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class MycouponBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<CheckstandBean> checkstand;
        private List<CouponBean> coupon;

        public List<CheckstandBean> getCheckstand() { return checkstand; }
        public List<CouponBean> getCoupon() { return coupon; }

        public static class CheckstandBean {
            private String couponname;
            private String deduct;
            private String display_title;
            private String end_time;
            /**
             * enough and deduct are text, so any numeric comparison with them needs parsing and a
             * null check.
             */
            private String enough;
            /**
             * sn and sn_img exist only on checkstand entries.
             */
            private String sn;
            private String sn_img;
            private String start_time;
            private String used;
            /**
             * A boolean, unlike the int status on the outer wrapper, read through isStatus(); it
             * is false until written.
             */
            private boolean status;

            public String getCouponname() { return couponname; }
            public String getDeduct() { return deduct; }
            public String getDisplay_title() { return display_title; }
            public String getEnd_time() { return end_time; }
            public String getEnough() { return enough; }
            public String getSn() { return sn; }
            public String getSn_img() { return sn_img; }
            public String getStart_time() { return start_time; }
            public String getUsed() { return used; }
            public boolean isStatus() { return status; }
        }

        public static class CouponBean {
            private String couponname;
            private String deduct;
            private String display_title;
            private String end_time;
            private String enough;
            private String start_time;
            private String used;
            /**
             * As in CheckstandBean, a boolean read through isStatus() that is false by default.
             */
            private boolean status;

            public String getCouponname() { return couponname; }
            public String getDeduct() { return deduct; }
            public String getDisplay_title() { return display_title; }
            public String getEnd_time() { return end_time; }
            public String getEnough() { return enough; }
            public String getStart_time() { return start_time; }
            public String getUsed() { return used; }
            public boolean isStatus() { return status; }
        }
    }
}
