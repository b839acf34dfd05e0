/*
 * Holds one phone string set at construction; it has no getters or setters.
 */
package com.misatia.mpsj.bodybean;

public class YzmBean {

    private String phone;

    public YzmBean(String phone) {
        this.phone = phone;
    }
}
