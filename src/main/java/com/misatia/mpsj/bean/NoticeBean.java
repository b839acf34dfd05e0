/*
 * Holds a response whose payload is a list of records, each with createtime, id, thumb and title
 * as text; the class name is shared with MainPageBean.DataBean.NoticeBean, so code using both
 * needs the qualified name.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class NoticeBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String createtime;
        private String id;
        private String thumb;
        private String title;

        public String getCreatetime() { return createtime; }
        public String getId() { return id; }
        public String getThumb() { return thumb; }
        public String getTitle() { return title; }
    }
}
