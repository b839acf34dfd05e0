/*
 * Models a response whose data is a list of DataBean options, each with id, actual, payment and
 * preferential as text; callers must parse them before any arithmetic, and getData returns the
 * stored list.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class RechargeAmountBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String actual;
        private String id;
        private String payment;
        private String preferential;

        public String getActual() { return actual; }
        public String getId() { return id; }
        public String getPayment() { return payment; }
        public String getPreferential() { return preferential; }
    }
}
