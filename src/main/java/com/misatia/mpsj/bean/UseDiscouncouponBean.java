/*
 * Models a coupon response: one DataBean holds two lists, n of NBean and y of YBean. Both element
 * types carry deduct, display_title, enough, start_time and end_time as text, and YBean adds
 * couponname, id and used. Fields keep Java defaults until written from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class UseDiscouncouponBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The two lists are independent; nothing here moves an entry between them or checks that
         * an entry appears in only one.
         */
        private List<NBean> n;
        private List<YBean> y;

        public List<NBean> getN() { return n; }
        public List<YBean> getY() { return y; }

        public static class NBean {
            private String deduct;
            private String display_title;
            private String end_time;
            private String enough;
            private String start_time;

            public String getDeduct() { return deduct; }
            public String getDisplay_title() { return display_title; }
            public String getEnd_time() { return end_time; }
            public String getEnough() { return enough; }
            public String getStart_time() { return start_time; }
        }

        public static class YBean {
            private String couponname;
            private String deduct;
            private String display_title;
            private String end_time;
            private String enough;
            private String id;
            /**
             * Times and amounts are plain text, so comparing start_time or end_time with a date,
             * or enough with a total, needs a parse by the caller.
             */
            private String start_time;
            private String used;

            public String getCouponname() { return couponname; }
            public String getDeduct() { return deduct; }
            public String getDisplay_title() { return display_title; }
            public String getEnd_time() { return end_time; }
            public String getEnough() { return enough; }
            public String getId() { return id; }
            public String getStart_time() { return start_time; }
            public String getUsed() { return used; }
        }
    }
}
