/*
 * Holds a response whose payload carries a keyword string and three lists: bargain entries, hot
 * goods and notices. Hot goods use the same option and spec layout as the goods beans elsewhere,
 * and their spec items carry the only mutable field, isselect. Every other field has a getter only
 * and keeps its Java default until written from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class MainPageBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * Bargain entries refer to goods by goodsid while hot entries use id; nothing here joins the
     * lists, and each may be null or empty on its own.
     */
    public static class DataBean {
        private List<BargainBean> bargain;
        private List<HotBean> hot;
        private String keyword;
        private List<NoticeBean> notice;

        public List<BargainBean> getBargain() { return bargain; }
        public List<HotBean> getHot() { return hot; }
        public String getKeyword() { return keyword; }
        public List<NoticeBean> getNotice() { return notice; }

        /**
         * All eight fields are text, including count, cut_price and marketprice, so any difference
         * between prices has to be computed after parsing.
         */
        public static class BargainBean {
            private String count;
            private String cut_price;
            private String goodsid;
            private String goodsname;
            private String header_img;
            private String marketprice;
            /**
             * thumbs is a single string here, not a list.
             */
            private String thumbs;
            private String unit;

            public String getCount() { return count; }
            public String getCut_price() { return cut_price; }
            public String getGoodsid() { return goodsid; }
            public String getGoodsname() { return goodsname; }
            public String getHeader_img() { return header_img; }
            public String getMarketprice() { return marketprice; }
            public String getThumbs() { return thumbs; }
            public String getUnit() { return unit; }
        }

        /**
         * Same shape as GoodsInfoBean.DataBean.RecommandBean but its own class, so entries cannot
         * be passed where that type is expected without copying field by field.
         */
        public static class HotBean {
            private String id;
            private String marketprice;
            private String productprice;
            private String sales;
            private List<String> tags;
            private String thumb;
            private String title;
            private List<OptionBean> option;
            private List<SpecBean> spec;

            public String getId() { return id; }
            public String getMarketprice() { return marketprice; }
            public String getProductprice() { return productprice; }
            public String getSales() { return sales; }
            public List<String> getTags() { return tags; }
            public String getThumb() { return thumb; }
            public String getTitle() { return title; }
            public List<OptionBean> getOption() { return option; }
            public List<SpecBean> getSpec() { return spec; }

            /**
             * Each option has its own prices and stock as text, with specs as one string; no code
             * here links it to the spec items.
             */
            public static class OptionBean {
                private String id;
                private String marketprice;
                private String productprice;
                private String specs;
                private String stock;
                private String thumb;
                private String title;

                public String getId() { return id; }
                public String getMarketprice() { return marketprice; }
                public String getProductprice() { return productprice; }
                public String getSpecs() { return specs; }
                public String getStock() { return stock; }
                public String getThumb() { return thumb; }
                public String getTitle() { return title; }
            }

            /**
             * A titled group whose items are kept in their own list per group.
             */
            public static class SpecBean {
                private String title;
                private List<ItemsBean> items;

                public String getTitle() { return title; }
                public List<ItemsBean> getItems() { return items; }

                public static class ItemsBean {
                    private String id;
                    private String thumb;
                    private String title;
                    /**
                     * False until setIsselect is called; the setter changes only this item, so
                     * keeping one selected item per group is up to the caller.
                     */
                    private boolean isselect;

                    public String getId() { return id; }
                    public String getThumb() { return thumb; }
                    public String getTitle() { return title; }
                    public boolean isselect() { return isselect; }
                    public void setIsselect(boolean isselect) { this.isselect = isselect; }
                }
            }
        }

        /**
         * Two strings, detail_url and title, matching the fields of NoticeDetailBean.DataBean
         * though the classes are separate.
         */
        public static class NoticeBean {
            private String detail_url;
            private String title;

            public String getDetail_url() { return detail_url; }
            public String getTitle() { return title; }
        }
    }
}
