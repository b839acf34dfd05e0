/*
 * Holds a response whose payload is a list of records, each with counts kept as text, a thumb
 * list, owner fields and an is_like flag. There are no setters, so the flag and every other field
 * change only through direct field writes from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class H5Bean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String browse_count;
        private String comment_count;
        private String like_count;
        private String synopsis;
        /**
         * A list here, unlike the single thumb string in most other beans.
         */
        private List<String> thumb;
        private String title;
        private String type;
        private String up_img;
        private String up_name;
        /**
         * Read through isIs_like(); false until written.
         */
        private boolean is_like;

        public String getId() { return id; }
        public String getBrowse_count() { return browse_count; }
        public String getComment_count() { return comment_count; }
        public String getLike_count() { return like_count; }
        public String getSynopsis() { return synopsis; }
        public List<String> getThumb() { return thumb; }
        public String getTitle() { return title; }
        public String getType() { return type; }
        public String getUp_img() { return up_img; }
        public String getUp_name() { return up_name; }
        public boolean isIs_like() { return is_like; }
    }
}
