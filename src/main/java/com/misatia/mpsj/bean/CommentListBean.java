/*
 * Holds a status, a message and a list of goods to comment on: goods id, status, thumbnail and
 * title.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class CommentListBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String goodsid;
        /**
         * Unlike the reply's int status, each item's status is a string.
         */
        private String status;
        private String thumb;
        private String title;

        public String getGoodsid() { return goodsid; }
        public String getStatus() { return status; }
        public String getThumb() { return thumb; }
        public String getTitle() { return title; }
    }
}
