/*
 * Models a nested order-list response: the status and msg envelope wraps one DataBean whose lists
 * holds ListsBeanX orders. Each order holds GoodsBean groups, and each group holds ListsBean item
 * rows with goodsid, thumb, title and total. Fields have no setters, so they keep Java defaults
 * (null, 0, false) until written from outside, and every getter hands back the stored reference.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class OrderBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListsBeanX> lists;

        /**
         * Returns the stored list, not a copy, so a caller that adds or removes entries changes
         * this bean; it is null while never written.
         */
        public List<ListsBeanX> getLists() { return lists; }

        public static class ListsBeanX {
            private List<GoodsBean> goods;
            private String id;
            private String iscomment;
            private String ordersn;
            private String price;
            private String sendtype;
            private String status;

            public List<GoodsBean> getGoods() { return goods; }
            public String getId() { return id; }
            public String getIscomment() { return iscomment; }
            public String getOrdersn() { return ordersn; }
            public String getPrice() { return price; }
            public String getSendtype() { return sendtype; }
            public String getStatus() { return status; }

            public static class GoodsBean {
                private List<ListsBean> lists;
                private String name;
                /**
                 * A primitive boolean, so it reads false both when written as false and when never
                 * written.
                 */
                private boolean status;

                public List<ListsBean> getLists() { return lists; }
                public String getName() { return name; }
                public boolean isStatus() { return status; }

                public static class ListsBean {
                    private String goodsid;
                    private String thumb;
                    private String title;
                    private String total;

                    public String getGoodsid() { return goodsid; }
                    public String getThumb() { return thumb; }
                    public String getTitle() { return title; }
                    public String getTotal() { return total; }
                }
            }
        }
    }
}
