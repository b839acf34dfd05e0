/*
 * Models a response whose data is a list of DataBean entries, each with listid, pic and value as
 * text; getData returns the stored list, so changes made through it affect this bean.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class SelectBankBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String listid;
        private String pic;
        private String value;

        public String getListid() { return listid; }
        public String getPic() { return pic; }
        public String getValue() { return value; }
    }
}
