/*
 * Holds the confirm-order data for a single goods: shipping address, delivery options, express
 * fee, one goods entry and the shop name. Most fields have getters only, but the express fee, each
 * delivery price, the goods total and every address field have setters, so a screen can change
 * these in place after the data arrives. Its twin for several goods differs in that lists is a
 * list of entries with their own express field.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class ConfirmanorderBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private AddressBean address;
        private List<DispatchBean> dispatch;
        /**
         * Express fee as text, with a setter so it can be replaced after a delivery option is
         * chosen.
         */
        private String express;
        /**
         * A single goods object here, not a list; data sent as a JSON array would not fit this
         * field.
         */
        private ListsBean lists;
        private String shop_name;

        public AddressBean getAddress() { return address; }
        public List<DispatchBean> getDispatch() { return dispatch; }
        public String getExpress() { return express; }
        public void setExpress(String express) { this.express = express; }
        public ListsBean getLists() { return lists; }
        public String getShop_name() { return shop_name; }

        /**
         * Shipping address: every field is a string with both getter and setter, so a picked
         * address can be copied over field by field. Flags such as isdefault and deleted are
         * strings too and are not tested here.
         */
        public static class AddressBean {
            private String address;
            private String area;
            private String city;
            private String id;
            private String mobile;
            private String province;
            private String realname;
            private String datavalue;
            private String deleted;
            private String isdefault;
            private String openid;
            private String street;
            private String streetdatavalue;
            private String uid;
            private String uniacid;
            private String zipcode;

            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getArea() { return area; }
            public void setArea(String area) { this.area = area; }
            public String getCity() { return city; }
            public void setCity(String city) { this.city = city; }
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getProvince() { return province; }
            public void setProvince(String province) { this.province = province; }
            public String getRealname() { return realname; }
            public void setRealname(String realname) { this.realname = realname; }
            public String getDatavalue() { return datavalue; }
            public void setDatavalue(String datavalue) { this.datavalue = datavalue; }
            public String getDeleted() { return deleted; }
            public void setDeleted(String deleted) { this.deleted = deleted; }
            public String getIsdefault() { return isdefault; }
            public void setIsdefault(String isdefault) { this.isdefault = isdefault; }
            public String getOpenid() { return openid; }
            public void setOpenid(String openid) { this.openid = openid; }
            public String getStreet() { return street; }
            public void setStreet(String street) { this.street = street; }
            public String getStreetdatavalue() { return streetdatavalue; }
            public void setStreetdatavalue(String streetdatavalue) { this.streetdatavalue = streetdatavalue; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getUniacid() { return uniacid; }
            public void setUniacid(String uniacid) { this.uniacid = uniacid; }
            public String getZipcode() { return zipcode; }
            public void setZipcode(String zipcode) { this.zipcode = zipcode; }
        }

        /**
         * One delivery option with id, name and price; the price alone has a setter, for changing
         * the fee shown.
         */
        public static class DispatchBean {
            private String id;
            private String name;
            private String price;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
        }

        /**
         * The one goods entry: ids, prices, option title, stock, thumbnail, title and quantity,
         * all as strings.
         */
        public static class ListsBean {
            private String goodsid;
            private String marketprice;
            private String optiontitle;
            private String productprice;
            /**
             * Stock is only in this single-goods form; the several-goods entry has none.
             */
            private String stock;
            private String thumb;
            private String title;
            private String total;

            public String getGoodsid() { return goodsid; }
            public String getMarketprice() { return marketprice; }
            public String getOptiontitle() { return optiontitle; }
            public String getProductprice() { return productprice; }
            public String getStock() { return stock; }
            public String getThumb() { return thumb; }
            public String getTitle() { return title; }
            public String getTotal() { return total; }
            /**
             * Total is the only settable goods field, so a quantity change can be stored back
             * before the order is sent.
             */
            public void setTotal(String total) { this.total = total; }
        }
    }
}
