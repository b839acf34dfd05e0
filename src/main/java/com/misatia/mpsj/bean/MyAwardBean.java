/*
 * Holds a response whose payload mixes summary strings with a list of groups, each pairing a time
 * string with its records. The summaries and the grouped records are independent fields: nothing
 * here derives one from the other, so totals are not recomputed if the list changes.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class MyAwardBean {
    private int status;
    private String msg;
    private DataBeanX data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<ListBean> list;
        /**
         * All five summary fields are text, so comparing or adding them requires parsing first.
         */
        private String ordercount3;
        private String orderfailcount;
        private String ordermoney3;
        private String orderwaitcount;
        private String orderwaitmoney;

        public List<ListBean> getList() { return list; }
        public String getOrdercount3() { return ordercount3; }
        public String getOrderfailcount() { return orderfailcount; }
        public String getOrdermoney3() { return ordermoney3; }
        public String getOrderwaitcount() { return orderwaitcount; }
        public String getOrderwaitmoney() { return orderwaitmoney; }

        public static class ListBean {
            private String time;
            private List<DataBean> data;

            public String getTime() { return time; }
            public List<DataBean> getData() { return data; }

            public static class DataBean {
                /**
                 * Each record holds alert, commission, createtime and msg as text only.
                 */
                private String alert;
                private String commission;
                private String createtime;
                private String msg;

                public String getAlert() { return alert; }
                public String getCommission() { return commission; }
                public String getCreatetime() { return createtime; }
                public String getMsg() { return msg; }
            }
        }
    }
}
