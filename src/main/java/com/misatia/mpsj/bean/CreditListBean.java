/*
 * Holds a status, a message and a credit history nested three deep: an outer object with a data
 * string and a list of groups, each group a time with its records.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class CreditListBean {
    private int status;
    private String msg;
    private DataBeanX data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBeanX getData() { return data; }

    /**
     * The X suffix is needed because a class named DataBean is nested inside it, and Java forbids
     * a nested class sharing an enclosing class's name.
     */
    public static class DataBeanX {
        private String data;
        private List<ListBean> list;

        public String getData() { return data; }
        public List<ListBean> getList() { return list; }

        /**
         * One group of records sharing the time string; the grouping is taken as it arrives, not
         * built here.
         */
        public static class ListBean {
            private String time;
            private List<DataBean> data;

            public String getTime() { return time; }
            public List<DataBean> getData() { return data; }

            /**
             * One credit record: creation time, credit amount as text, image, title and type.
             */
            public static class DataBean {
                private String created_at;
                private String credit;
                private String img;
                private String title;
                private String type;

                public String getCreated_at() { return created_at; }
                public String getCredit() { return credit; }
                public String getImg() { return img; }
                public String getTitle() { return title; }
                public String getType() { return type; }
            }
        }
    }
}
