/*
 * Wraps a status, a message and a payload with two strings, qcode and url, both null until
 * written; there are no setters.
 */
package com.misatia.mpsj.bean;

public class InviteCodeBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String qcode;
        private String url;

        public String getQcode() { return qcode; }
        public String getUrl() { return url; }
    }
}
