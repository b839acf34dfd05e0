/*
 * Models a store-comment response: one DataBean holds colleague, praise and score as text, plus a
 * lists of ListsBean comments, each with comment_level, comment_time, content, memberlevel,
 * nickname and a comment_photo list of strings.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class StoreComLists {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String colleague;
        private String praise;
        /**
         * score and praise are text, so any rating arithmetic needs a parse by the caller.
         */
        private String score;
        private List<ListsBean> lists;

        public String getColleague() { return colleague; }
        public String getPraise() { return praise; }
        public String getScore() { return score; }
        public List<ListsBean> getLists() { return lists; }

        public static class ListsBean {
            private String comment_level;
            /**
             * A list of strings that is null while never written; callers should check it before
             * counting or looping over photos.
             */
            private List<String> comment_photo;
            private String comment_time;
            private String content;
            private String memberlevel;
            private String nickname;

            public String getComment_level() { return comment_level; }
            public List<String> getComment_photo() { return comment_photo; }
            public String getComment_time() { return comment_time; }
            public String getContent() { return content; }
            public String getMemberlevel() { return memberlevel; }
            public String getNickname() { return nickname; }
        }
    }
}
