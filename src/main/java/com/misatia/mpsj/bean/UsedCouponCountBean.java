/*
 * data is a bare int rather than an object, so it reads 0 when unset.
 */
package com.misatia.mpsj.bean;

public class UsedCouponCountBean {
    private int status;
    private String msg;
    private int data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public int getData() { return data; }
}
