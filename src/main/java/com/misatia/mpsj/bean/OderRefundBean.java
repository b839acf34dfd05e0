/*
 * Holds a refund-list response: an int status, a msg text and a list of DataBean orders, each with
 * id, ordersn, price, refundstate and status as text, an is_refund flag and a goods list of
 * GoodsBean that carry only a thumb.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class OderRefundBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    /**
     * Returns the stored list, not a copy, so changes made through it change this bean; it is null
     * while never written.
     */
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private List<GoodsBean> goods;
        private String id;
        private String ordersn;
        private String price;
        private String refundstate;
        private String status;
        private boolean is_refund;

        public List<GoodsBean> getGoods() { return goods; }
        public String getId() { return id; }
        public String getOrdersn() { return ordersn; }
        public String getPrice() { return price; }
        public String getRefundstate() { return refundstate; }
        public String getStatus() { return status; }
        public boolean isIs_refund() { return is_refund; }

        public static class GoodsBean {
            private String thumb;

            public String getThumb() { return thumb; }
        }
    }
}
