/*
 * Holds three strings: a name, an alipayId and a manId. The constructor sets all three together,
 * and each can be read or replaced later through its own getter and setter.
 */
package com.misatia.mpsj.bean;

public class AliPayPrefBean {
    private String name;
    private String alipayId;
    private String manId;

    public AliPayPrefBean(String name, String alipayId, String manId) {
        this.name = name;
        this.alipayId = alipayId;
        this.manId = manId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public String getManId() {
        return manId;
    }

    public void setManId(String manId) {
        this.manId = manId;
    }
}
