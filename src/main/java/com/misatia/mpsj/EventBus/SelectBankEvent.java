/*
 * Holds a bank id and a bank name, both fixed once by the constructor.
 */
package com.misatia.mpsj.EventBus;

public class SelectBankEvent {
    public final String bankid;
    public final String bankname;

    public SelectBankEvent(String bankid, String bankname) {
        this.bankid = bankid;
        this.bankname = bankname;
    }
}
