/*
 * Wraps a status, a message and a payload with an int cart_count and a boolean is_favorite, which
 * read 0 and false until written.
 */
package com.misatia.mpsj.bean;

public class IsGoodsInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int cart_count;
        private boolean is_favorite;

        public int getCart_count() { return cart_count; }
        public boolean isIs_favorite() { return is_favorite; }
    }
}
