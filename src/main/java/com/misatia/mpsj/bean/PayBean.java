package com.misatia.mpsj.bean;

/**
 * One key of the password keypad.
 */
public class PayBean {
    private String num;

    public PayBean(String num) {
        this.num = num;
    }

    public String getNum() { return num; }
}
