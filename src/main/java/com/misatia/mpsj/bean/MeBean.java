/*
 * Holds a response whose payload is one flat record of sixteen text fields and four booleans, all
 * with getters only. Fields such as coupon, integral and noPayment are stored as text, so a caller
 * needing a number must parse them and handle null; the booleans read false until written.
 */
package com.misatia.mpsj.bean;

public class MeBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String avatar;
        private String coupon;
        private String favorite;
        private String history;
        private String id;
        private String integral;
        private String level_name;
        private String level_title;
        private String nickname;
        /**
         * The four no-prefixed fields are separate text values; nothing here sums them or checks
         * that they are numeric.
         */
        private String noComment;
        private String noDeliver;
        private String noPayment;
        private String noReceipt;
        private String recharge;
        private String refund;
        private String tel;
        /**
         * The four flags are independent booleans; no code here prevents several of them being
         * true at once.
         */
        private boolean city_agent;
        private boolean franchiser;
        private boolean province_agent;
        private boolean sign_in;

        public String getAvatar() { return avatar; }
        public String getCoupon() { return coupon; }
        public String getFavorite() { return favorite; }
        public String getHistory() { return history; }
        public String getId() { return id; }
        public String getIntegral() { return integral; }
        public String getLevel_name() { return level_name; }
        public String getLevel_title() { return level_title; }
        public String getNickname() { return nickname; }
        public String getNoComment() { return noComment; }
        public String getNoDeliver() { return noDeliver; }
        public String getNoPayment() { return noPayment; }
        public String getNoReceipt() { return noReceipt; }
        public String getRecharge() { return recharge; }
        public String getRefund() { return refund; }
        public String getTel() { return tel; }
        public boolean isCity_agent() { return city_agent; }
        public boolean isFranchiser() { return franchiser; }
        public boolean isProvince_agent() { return province_agent; }
        /**
         * Reads false when the field was never written.
         */
        public boolean isSign_in() { return sign_in; }
    }
}
