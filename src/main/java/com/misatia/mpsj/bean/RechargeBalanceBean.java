/*
 * Models a response whose single DataBean holds count, money, realmoney and total as text, plus an
 * is_pwd flag.
 */
package com.misatia.mpsj.bean;

public class RechargeBalanceBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String count;
        private String money;
        private String realmoney;
        private String total;
        /**
         * A primitive boolean: it reads false when never written, the same as an explicit false.
         */
        private boolean is_pwd;

        public String getCount() { return count; }
        public String getMoney() { return money; }
        public String getRealmoney() { return realmoney; }
        public String getTotal() { return total; }
        public boolean isIs_pwd() { return is_pwd; }
    }
}
