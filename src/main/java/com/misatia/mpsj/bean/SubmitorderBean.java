/*
 * Models an order-submit response whose DataBean carries ordersn and price as text.
 */
package com.misatia.mpsj.bean;

public class SubmitorderBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }
    /**
     * Unlike the other response classes here, data has a setter, so callers can replace it, and
     * both DataBean fields are settable too.
     */
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String ordersn;
        private String price;

        public String getOrdersn() { return ordersn; }
        public void setOrdersn(String ordersn) { this.ordersn = ordersn; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
    }
}
