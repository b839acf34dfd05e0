/*
 * Models a store-detail response: one DataBean holds an InfoBean with the store's location,
 * contact, media and rating fields, plus a goodsList whose elements are
 * MainPageBean.DataBean.HotBean, a type declared in MainPageBean. Reusing that type ties this bean
 * to MainPageBean's layout, so a change there changes what goodsList can hold. Fields have no
 * setters and keep Java defaults until written from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class StoreInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<MainPageBean.DataBean.HotBean> goodsList;
        private InfoBean info;

        public List<MainPageBean.DataBean.HotBean> getGoodsList() { return goodsList; }
        public InfoBean getInfo() { return info; }

        public static class InfoBean {
            private String area;
            private String business_main;
            private String business_photo;
            private String business_sec;
            private String city;
            private String description;
            /**
             * lat and lng are text, so any map or distance use has to parse them first; a null or
             * non-numeric value fails at that parse.
             */
            private String lat;
            private String lng;
            private String logo;
            private String name;
            private String province;
            private String scity;
            private String spend;
            private String star;
            private String telephone;
            private String thumb;
            /**
             * Unlike the single thumb text, thumb_url is a list of strings, and it is null while
             * never written.
             */
            private List<String> thumb_url;
            private String video;

            public String getArea() { return area; }
            public String getBusiness_main() { return business_main; }
            public String getBusiness_photo() { return business_photo; }
            public String getBusiness_sec() { return business_sec; }
            public String getCity() { return city; }
            public String getDescription() { return description; }
            public String getLat() { return lat; }
            public String getLng() { return lng; }
            public String getLogo() { return logo; }
            public String getName() { return name; }
            public String getProvince() { return province; }
            public String getScity() { return scity; }
            public String getSpend() { return spend; }
            public String getStar() { return star; }
            public String getTelephone() { return telephone; }
            public String getThumb() { return thumb; }
            public List<String> getThumb_url() { return thumb_url; }
            public String getVideo() { return video; }
        }
    }
}
