/*
 * Wraps a status, a message and a payload with detail_url and title strings, the same two fields
 * as the notice entries in MainPageBean, though in a separate class.
 */
package com.misatia.mpsj.bean;

public class NoticeDetailBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String detail_url;
        private String title;

        public String getDetail_url() { return detail_url; }
        public String getTitle() { return title; }
    }
}
