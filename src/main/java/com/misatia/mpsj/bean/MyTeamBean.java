/*
 * Holds a response whose payload is a list of records, each made of seven text fields with getters
 * only; the list and every field stay null until written from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class MyTeamBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String agenttime;
        private String avatar;
        private String inviter_code;
        /**
         * isshop and level are text, not boolean or int, so checks on them compare strings.
         */
        private String isshop;
        private String level;
        private String mobile;
        private String newnickname;

        public String getAgenttime() { return agenttime; }
        public String getAvatar() { return avatar; }
        public String getInviter_code() { return inviter_code; }
        public String getIsshop() { return isshop; }
        public String getLevel() { return level; }
        public String getMobile() { return mobile; }
        public String getNewnickname() { return newnickname; }
    }
}
