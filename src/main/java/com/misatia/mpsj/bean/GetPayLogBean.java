/*
 * Holds a response whose payload is a list of groups, each pairing a time string with its records;
 * each record is a flat set of eleven text fields with getters only. No setter or constructor
 * exists, so values appear only when the private fields are written from outside, and until then
 * lists and text are null and status is 0.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class GetPayLogBean {
    private int status;
    private String msg;
    private DataBeanX data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String time;
            private List<DataBean> data;

            public String getTime() { return time; }
            public List<DataBean> getData() { return data; }

            public static class DataBean {
                private String alipay;
                private String bankcard;
                private String bankname;
                private String cardno;
                /**
                 * Amounts such as charge, deductionmoney and realmoney are kept as text, so any
                 * sum or comparison needs a parse first, and a null or non-numeric value must be
                 * handled by the caller.
                 */
                private String charge;
                private String dealtime;
                private String deductionmoney;
                private String realmoney;
                private String realname;
                private String statusstr;
                private String type;

                public String getAlipay() { return alipay; }
                public String getBankcard() { return bankcard; }
                public String getBankname() { return bankname; }
                public String getCardno() { return cardno; }
                public String getCharge() { return charge; }
                public String getDealtime() { return dealtime; }
                public String getDeductionmoney() { return deductionmoney; }
                public String getRealmoney() { return realmoney; }
                public String getRealname() { return realname; }
                public String getStatusstr() { return statusstr; }
                public String getType() { return type; }
            }
        }
    }
}
