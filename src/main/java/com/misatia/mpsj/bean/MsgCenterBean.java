/*
 * Holds a response whose payload is a list of records with content, createtime and title as text,
 * all null until written; getData returns the stored list itself.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class MsgCenterBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String content;
        private String createtime;
        private String title;

        public String getContent() { return content; }
        public String getCreatetime() { return createtime; }
        public String getTitle() { return title; }
    }
}
