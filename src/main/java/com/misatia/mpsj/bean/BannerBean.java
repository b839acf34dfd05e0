/*
 * Holds a status, a message and a list of banner entries, each with a goods id, link, link title,
 * thumbnail and type.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class BannerBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String goods_id;
        private String href;
        private String linkTitle;
        private String thumb;
        private String type;

        public String getGoods_id() { return goods_id; }
        public String getHref() { return href; }
        public String getLinkTitle() { return linkTitle; }
        public String getThumb() { return thumb; }
        /**
         * The type is returned as text and is not interpreted here; a caller decides between goods
         * id and link from it.
         */
        public String getType() { return type; }
    }
}
