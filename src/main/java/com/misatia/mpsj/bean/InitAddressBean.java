/*
 * Holds a response whose payload wraps a list of address records, each made of sixteen text fields
 * with getters only. Flags such as isdefault and deleted are text, not booleans, so a check on
 * them compares strings; every value stays null until the private fields are written from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class InitAddressBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() { return lists; }

        public static class ListsBean {
            private String address;
            private String area;
            private String city;
            /**
             * datavalue and streetdatavalue are separate strings next to the area and street
             * names; nothing here keeps them in step with those names.
             */
            private String datavalue;
            private String deleted;
            private String id;
            /**
             * Text rather than boolean; finding the default entry means comparing this string
             * across the list, and the class does nothing to keep only one entry marked.
             */
            private String isdefault;
            private String mobile;
            private String openid;
            private String province;
            private String realname;
            private String street;
            private String streetdatavalue;
            private String uid;
            private String uniacid;
            private String zipcode;

            public String getAddress() { return address; }
            public String getArea() { return area; }
            public String getCity() { return city; }
            public String getDatavalue() { return datavalue; }
            public String getDeleted() { return deleted; }
            public String getId() { return id; }
            public String getIsdefault() { return isdefault; }
            public String getMobile() { return mobile; }
            public String getOpenid() { return openid; }
            public String getProvince() { return province; }
            public String getRealname() { return realname; }
            public String getStreet() { return street; }
            public String getStreetdatavalue() { return streetdatavalue; }
            public String getUid() { return uid; }
            public String getUniacid() { return uniacid; }
            public String getZipcode() { return zipcode; }
        }
    }
}
