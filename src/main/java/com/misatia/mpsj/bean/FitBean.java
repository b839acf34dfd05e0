/*
 * Carries only a status code and a message, both read-only here.
 */
package com.misatia.mpsj.bean;

public class FitBean {
    private int status;
    private String msg;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
}
