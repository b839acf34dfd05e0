package com.misatia.mpsj.bean;

/**
 * A saved bank card: holder name, bank name and card number.
 */
public class BankBean {
    private String name;
    private String bank;
    private String banknumber;

    public BankBean(String name, String bank, String banknumber) {
        this.name = name;
        this.bank = bank;
        this.banknumber = banknumber;
    }

    public String getName() { return name; }
    public String getBank() { return bank; }
    public String getBanknumber() { return banknumber; }
}
