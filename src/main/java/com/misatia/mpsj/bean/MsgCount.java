/*
 * Carries a status, a message and a payload that is a single string rather than an object.
 */
package com.misatia.mpsj.bean;

public class MsgCount {
    private int status;
    private String msg;
    private String data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public String getData() { return data; }
}
