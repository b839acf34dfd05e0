/*
 * Models a store-list response whose data is a list of DataBean stores, each with id, name, logo,
 * star, distance and address parts as text.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class StoreListsBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String area;
        private String business_main;
        private String business_photo;
        private String city;
        /**
         * distance is text, so sorting stores by it needs a numeric parse; comparing the strings
         * directly would put 10 before 9, because '1' sorts before '9'.
         */
        private String distance;
        private String id;
        private String logo;
        private String name;
        private String province;
        private String scity;
        private String star;

        public String getArea() { return area; }
        public String getBusiness_main() { return business_main; }
        public String getBusiness_photo() { return business_photo; }
        public String getCity() { return city; }
        public String getDistance() { return distance; }
        public String getId() { return id; }
        public String getLogo() { return logo; }
        public String getName() { return name; }
        public String getProvince() { return province; }
        public String getScity() { return scity; }
        public String getStar() { return star; }
    }
}
