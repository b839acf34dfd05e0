/*
 * Holds a status, a message and a list of entries, each with an author's nickname and avatar, text
 * content and creation time.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class ArticleBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String avatar;
        private String content;
        /**
         * Kept as text; nothing here parses or formats the time.
         */
        private String createtime;
        private String nickname;

        public String getAvatar() { return avatar; }
        public String getContent() { return content; }
        public String getCreatetime() { return createtime; }
        public String getNickname() { return nickname; }
    }
}
