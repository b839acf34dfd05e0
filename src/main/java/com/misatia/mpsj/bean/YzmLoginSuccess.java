/*
 * Wraps a status, a message and a nested DataBean with access_token, avatar, id, nickname and
 * phone, each a string read through a getter, so id is kept as text rather than a number.
 */
package com.misatia.mpsj.bean;

public class YzmLoginSuccess {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String access_token;
        private String avatar;
        private String id;
        private String nickname;
        private String phone;

        public String getAccess_token() { return access_token; }
        public String getAvatar() { return avatar; }
        public String getId() { return id; }
        public String getNickname() { return nickname; }
        public String getPhone() { return phone; }
    }
}
