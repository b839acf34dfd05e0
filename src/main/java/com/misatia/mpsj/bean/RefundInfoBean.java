/*
 * Models a response whose DataBean holds one GoodsBean, not a list, with ordersn, price,
 * realprice, thumb and title as text.
 */
package com.misatia.mpsj.bean;

public class RefundInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * A single object, so getGoods returns null rather than an empty list when never written;
         * callers must check before reading its fields.
         */
        private GoodsBean goods;

        public GoodsBean getGoods() { return goods; }

        public static class GoodsBean {
            private String ordersn;
            private String price;
            private String realprice;
            private String thumb;
            private String title;

            public String getOrdersn() { return ordersn; }
            public String getPrice() { return price; }
            public String getRealprice() { return realprice; }
            public String getThumb() { return thumb; }
            public String getTitle() { return title; }
        }
    }
}
