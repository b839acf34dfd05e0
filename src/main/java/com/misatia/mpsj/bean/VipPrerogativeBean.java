/*
 * Models a member-privilege response whose envelope holds a DataBeanXXX, not a DataBean. That
 * object groups a coupon list, a single DataBean of the member's own values, a goodslist, a list
 * of named ListBean sections and one PowerBean. ListBean and PowerBean each wrap a list of entries
 * with image and memberDiscount text, declared twice as DataBeanXX and DataBeanX. Fields keep Java
 * defaults until written from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class VipPrerogativeBean {
    private int status;
    private String msg;
    private DataBeanXXX data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBeanXXX getData() { return data; }

    public static class DataBeanXXX {
        private List<CouponBean> coupon;
        /**
         * data here is a single DataBean nested inside DataBeanXXX, so the member values sit at
         * getData().getData(); a null outer data makes that chain throw a NullPointerException.
         */
        private DataBean data;
        private List<GoodslistBean> goodslist;
        private List<ListBean> list;
        private PowerBean power;

        public List<CouponBean> getCoupon() { return coupon; }
        public DataBean getData() { return data; }
        public List<GoodslistBean> getGoodslist() { return goodslist; }
        public List<ListBean> getList() { return list; }
        public PowerBean getPower() { return power; }

        public static class CouponBean {
            private String couponname;
            private String coupontype;
            private String deduct;
            private String id;
            private String total;
            /**
             * A primitive boolean: false when never written, the same as an explicit false.
             */
            private boolean is_receive;

            public String getCouponname() { return couponname; }
            public String getCoupontype() { return coupontype; }
            public String getDeduct() { return deduct; }
            public String getId() { return id; }
            public String getTotal() { return total; }
            public boolean isIs_receive() { return is_receive; }
        }

        public static class DataBean {
            private String allpower;
            private String avatar;
            private String level;
            private String mypower;
            private String nextlevel;
            /**
             * nextlevelmoney is an int while the other DataBean amounts are text, so it reads 0
             * when unset and needs no parse.
             */
            private int nextlevelmoney;
            private String nickname;
            private String usemoney;
            private boolean isshop;

            public String getAllpower() { return allpower; }
            public String getAvatar() { return avatar; }
            public String getLevel() { return level; }
            public String getMypower() { return mypower; }
            public String getNextlevel() { return nextlevel; }
            public int getNextlevelmoney() { return nextlevelmoney; }
            public String getNickname() { return nickname; }
            public String getUsemoney() { return usemoney; }
            public boolean isIsshop() { return isshop; }
        }

        public static class GoodslistBean {
            private String levelprice;
            private String marketprice;
            private String thumb;
            private String title;

            public String getLevelprice() { return levelprice; }
            public String getMarketprice() { return marketprice; }
            public String getThumb() { return thumb; }
            public String getTitle() { return title; }
        }

        public static class ListBean {
            private String name;
            private List<DataBeanXX> data;

            public String getName() { return name; }
            public List<DataBeanXX> getData() { return data; }

            /**
             * DataBeanXX and PowerBean.DataBeanX have the same two fields but are separate types,
             * so a list of one cannot be used as a list of the other.
             */
            public static class DataBeanXX {
                private String image;
                private String memberDiscount;

                public String getImage() { return image; }
                public String getMemberDiscount() { return memberDiscount; }
            }
        }

        /**
         * A single object holding one data list; it is null when never written.
         */
        public static class PowerBean {
            private List<DataBeanX> data;

            public List<DataBeanX> getData() { return data; }

            public static class DataBeanX {
                private String image;
                private String memberDiscount;

                public String getImage() { return image; }
                public String getMemberDiscount() { return memberDiscount; }
            }
        }
    }
}
