/*
 * Models a two-level list response: the envelope holds DataBeanX groups, each with a time string
 * and its own data list of DataBean rows carrying createtime, img_144, realmoney, surplus_money,
 * title and type as text.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class RechargeLlistsBean {
    private int status;
    private String msg;
    private List<DataBeanX> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBeanX> getData() { return data; }

    public static class DataBeanX {
        private String time;
        /**
         * Shares the name data with the outer field but has a different element type; the DataBean
         * here is RechargeLlistsBean.DataBeanX.DataBean, not any other DataBean.
         */
        private List<DataBean> data;

        public String getTime() { return time; }
        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String createtime;
            private String img_144;
            private String realmoney;
            private String surplus_money;
            private String title;
            private String type;

            public String getCreatetime() { return createtime; }
            public String getImg_144() { return img_144; }
            public String getRealmoney() { return realmoney; }
            public String getSurplus_money() { return surplus_money; }
            public String getTitle() { return title; }
            public String getType() { return type; }
        }
    }
}
