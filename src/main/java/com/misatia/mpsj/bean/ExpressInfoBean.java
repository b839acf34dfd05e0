/*
 * Holds a status, a message and shipment tracking: carrier, tracking number, a list of steps and
 * the self-pickup fields.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class ExpressInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String expresscom;
        private String expresssn;
        private List<ListsBean> lists;
        /**
         * Both a self string and an is_self flag are kept; the flag tells which case the reply
         * describes.
         */
        private String self;
        private boolean is_self;

        public String getExpresscom() { return expresscom; }
        public String getExpresssn() { return expresssn; }
        public List<ListsBean> getLists() { return lists; }
        public String getSelf() { return self; }
        public boolean isIs_self() { return is_self; }

        /**
         * One tracking step: its text and the time it happened, both strings.
         */
        public static class ListsBean {
            private String context;
            private String time;

            public String getContext() { return context; }
            public String getTime() { return time; }
        }
    }
}
