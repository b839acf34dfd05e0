/*
 * Holds a status, a message and one article: title, content, video, thumbnail list, author name,
 * counts and whether the user likes it.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class ArticleInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String title;
        private String content;
        private String video;
        private List<String> thumb;
        private String up_name;
        /**
         * The three counts are strings, so a caller must parse them before adding to or comparing
         * them.
         */
        private String browse_count;
        private String like_count;
        private String comment_count;
        private boolean is_like;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getVideo() { return video; }
        public List<String> getThumb() { return thumb; }
        public String getUp_name() { return up_name; }
        public String getBrowse_count() { return browse_count; }
        public String getLike_count() { return like_count; }
        public String getComment_count() { return comment_count; }
        /**
         * The getter name is built from the field name is_like, hence the doubled prefix.
         */
        public boolean isIs_like() { return is_like; }
    }
}
