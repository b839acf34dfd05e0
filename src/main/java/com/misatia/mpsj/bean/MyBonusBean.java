/*
 * Wraps a status, a message and a payload of five text fields; nothing here computes one field
 * from the others, so any relation between allprice, ok_price, setmoney, shouxufei and
 * shouxufeiprice is whatever the writer supplied.
 */
package com.misatia.mpsj.bean;

public class MyBonusBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String allprice;
        private String ok_price;
        private String setmoney;
        private String shouxufei;
        private String shouxufeiprice;

        public String getAllprice() { return allprice; }
        public String getOk_price() { return ok_price; }
        public String getSetmoney() { return setmoney; }
        public String getShouxufei() { return shouxufei; }
        public String getShouxufeiprice() { return shouxufeiprice; }
    }
}
