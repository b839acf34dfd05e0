/*
 * Holds a response made of an int status, a message and a payload whose lists group item records
 * under a time string. No constructor or setter fills these fields, so each one keeps its Java
 * default (0, null or false) until the private fields are written from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class FavoriteListBean {
    private int status;
    private String msg;
    private DataBeanX data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() { return lists; }

        public static class ListsBean {
            private String time;
            private List<DataBean> data;

            public String getTime() { return time; }
            public List<DataBean> getData() { return data; }

            public static class DataBean {
                private String id;
                private String marketprice;
                private String thumb;
                private String title;
                /**
                 * This is the only field in the file with a setter, so it can be flipped on an
                 * instance after the other fields are filled; it reads false until then.
                 */
                private boolean select;

                public String getId() { return id; }
                public String getMarketprice() { return marketprice; }
                public String getThumb() { return thumb; }
                public String getTitle() { return title; }
                public boolean isSelect() { return select; }
                public void setSelect(boolean select) { this.select = select; }
            }
        }
    }
}
