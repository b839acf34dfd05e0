/*
 * Holds a response whose payload is a list of comment records, each with text fields, an image
 * list and a float level. Getters return the stored references, so a caller changing a returned
 * list changes the list the bean holds.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class GoodsCommentBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String content;
        private String createtime;
        private String headimgurl;
        private List<String> images;
        private float level;
        private String nickname;

        public String getContent() { return content; }
        public String getCreatetime() { return createtime; }
        public String getHeadimgurl() { return headimgurl; }
        public List<String> getImages() { return images; }
        public float getLevel() { return level; }
        public String getNickname() { return nickname; }
    }
}
