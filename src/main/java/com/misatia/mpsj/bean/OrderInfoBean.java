/*
 * Models an order-detail response: the status and msg envelope wraps one DataBean with the order's
 * address parts, times, contact fields, status values and prices, plus a goods list. Each
 * GoodsBean carries its own price values, a refund_status int, a status flag and a lists of
 * ListsBean item rows. Nothing here parses, checks or sets values; fields keep Java defaults until
 * written from outside, and list getters return the stored list itself.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class OrderInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The address is split over address, area, city and province; a caller building one
         * display line has to join them itself, and any of them may be null.
         */
        private String address;
        private String area;
        private String city;
        /**
         * Money values such as couponprice and price are kept as text, so sums or comparisons need
         * a parse by the caller, which fails on null or non-numeric text.
         */
        private String couponprice;
        /**
         * The time fields are plain strings; no format is checked here.
         */
        private String createtime;
        private String final_cancel;
        private String final_receipt;
        private String finishtime;
        private List<GoodsBean> goods;
        private String iscomment;
        private String mobile;
        private String orderid;
        private String ordersn;
        private String paytime;
        private String price;
        private String province;
        private String realname;
        private String remark;
        private String sendtime;
        private String sendtype;
        private String status;
        private String status_name;
        private String tel;

        public String getAddress() { return address; }
        public String getArea() { return area; }
        public String getCity() { return city; }
        public String getCouponprice() { return couponprice; }
        public String getCreatetime() { return createtime; }
        public String getFinal_cancel() { return final_cancel; }
        public String getFinal_receipt() { return final_receipt; }
        public String getFinishtime() { return finishtime; }
        /**
         * Returns the stored list reference, so changes made through it change this bean.
         */
        public List<GoodsBean> getGoods() { return goods; }
        public String getIscomment() { return iscomment; }
        public String getMobile() { return mobile; }
        public String getOrderid() { return orderid; }
        public String getOrdersn() { return ordersn; }
        public String getPaytime() { return paytime; }
        public String getPrice() { return price; }
        public String getProvince() { return province; }
        public String getRealname() { return realname; }
        public String getRemark() { return remark; }
        public String getSendtime() { return sendtime; }
        public String getSendtype() { return sendtype; }
        public String getStatus() { return status; }
        public String getStatus_name() { return status_name; }
        public String getTel() { return tel; }

        public static class GoodsBean {
            private String express_price;
            private String goods_couponprice;
            private String goods_price;
            private List<ListsBean> lists;
            private String name;
            /**
             * refund_status is an int while the other goods values are text, so an unset value
             * reads 0, not null.
             */
            private int refund_status;
            private String total;
            /**
             * The boolean status reads false when never written, so false and absent cannot be
             * told apart.
             */
            private boolean status;

            public String getExpress_price() { return express_price; }
            public String getGoods_couponprice() { return goods_couponprice; }
            public String getGoods_price() { return goods_price; }
            public List<ListsBean> getLists() { return lists; }
            public String getName() { return name; }
            public int getRefund_status() { return refund_status; }
            public String getTotal() { return total; }
            public boolean isStatus() { return status; }

            public static class ListsBean {
                private String go_title;
                private String goodsid;
                private String oldprice;
                private String price;
                private String thumb;
                private String title;
                private String total;

                public String getGo_title() { return go_title; }
                public String getGoodsid() { return goodsid; }
                public String getOldprice() { return oldprice; }
                public String getPrice() { return price; }
                public String getThumb() { return thumb; }
                public String getTitle() { return title; }
                public String getTotal() { return total; }
            }
        }
    }
}
