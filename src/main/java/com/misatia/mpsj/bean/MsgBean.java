/*
 * Holds a response whose payload is a list of records, each with an int count and five text
 * fields; msg appears both on the outer wrapper and on each record, as separate fields.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class MsgBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int count;
        private String img120;
        private String msg;
        private String name;
        private String time;
        private String type;

        public int getCount() { return count; }
        public String getImg120() { return img120; }
        public String getMsg() { return msg; }
        public String getName() { return name; }
        public String getTime() { return time; }
        public String getType() { return type; }
    }
}
