/*
 * Models a response whose data is a list of DataBean categories, each pairing a catename with an
 * id as text; getData returns the stored list.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class StoreTypeBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String catename;
        private String id;

        public String getCatename() { return catename; }
        public String getId() { return id; }
    }
}
