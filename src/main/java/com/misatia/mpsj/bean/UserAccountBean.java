/*
 * Models an account response: one DataBean holds avatar, gender, level, mobile and wechat as text,
 * the birth date split over birthyear, birthmonth and birthday strings, and the two flags
 * is_binding and is_pwd.
 */
package com.misatia.mpsj.bean;

public class UserAccountBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String avatar;
        private String birthday;
        private String birthmonth;
        private String birthyear;
        private String gender;
        private String level;
        private String mobile;
        private String wechat;
        private boolean is_binding;
        /**
         * Both flags are primitive booleans, so an unset flag reads false and cannot be told apart
         * from one written as false.
         */
        private boolean is_pwd;

        public String getAvatar() { return avatar; }
        public String getBirthday() { return birthday; }
        public String getBirthmonth() { return birthmonth; }
        public String getBirthyear() { return birthyear; }
        public String getGender() { return gender; }
        public String getLevel() { return level; }
        public String getMobile() { return mobile; }
        public String getWechat() { return wechat; }
        public boolean isIs_binding() { return is_binding; }
        public boolean isIs_pwd() { return is_pwd; }
    }
}
