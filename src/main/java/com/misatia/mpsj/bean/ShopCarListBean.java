/*
 * Models a cart response: one DataBean holds a cart list of CartBean groups, each with a shop_name
 * and ListsBean rows, plus a separate recommand list of RecommandBean products. ListsBean rows
 * carry setTotal and setSelect, so a caller can change a row's total text and select flag in place
 * after parsing. RecommandBean repeats the product layout of SearchBean's ListsBean, with its own
 * OptionBean and SpecBean types. The remaining fields keep Java defaults until written from
 * outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class ShopCarListBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<CartBean> cart;
        private List<RecommandBean> recommand;

        /**
         * Both getters return the stored lists, so a change made through one changes this bean and
         * any code holding the same list.
         */
        public List<CartBean> getCart() { return cart; }
        public List<RecommandBean> getRecommand() { return recommand; }

        public static class CartBean {
            private String shop_name;
            private List<ListsBean> lists;

            public String getShop_name() { return shop_name; }
            public List<ListsBean> getLists() { return lists; }

            public static class ListsBean {
                private String goodsid;
                private String id;
                private String marketprice;
                /**
                 * optiontitle is a single text value per row; nothing here ties it to an
                 * OptionBean.
                 */
                private String optiontitle;
                private String productprice;
                private String stock;
                private String thumb;
                private String title;
                /**
                 * total is text, so a caller computing a new quantity parses it, changes it and
                 * writes it back with setTotal; nothing here checks it against stock.
                 */
                private String total;
                /**
                 * Starts false and changes only through setSelect or an outside write; no method
                 * here sums selected rows, so any cart total is computed by callers.
                 */
                private boolean select;

                public String getGoodsid() { return goodsid; }
                public String getId() { return id; }
                public String getMarketprice() { return marketprice; }
                public String getOptiontitle() { return optiontitle; }
                public String getProductprice() { return productprice; }
                public String getStock() { return stock; }
                public String getThumb() { return thumb; }
                public String getTitle() { return title; }
                public String getTotal() { return total; }
                public void setTotal(String total) { this.total = total; }
                public boolean isSelect() { return select; }
                public void setSelect(boolean select) { this.select = select; }
            }
        }

        /**
         * Same fields and nesting as SearchBean.DataBean.ListsBean, but a separate type, so one
         * cannot be passed where the other is expected without copying.
         */
        public static class RecommandBean {
            private String id;
            private String marketprice;
            private String productprice;
            private String sales;
            private String thumb;
            private String title;
            private List<String> tags;
            private List<OptionBean> option;
            /**
             * Each spec group holds ItemsBean choices whose isselect flags callers may set.
             */
            private List<SpecBean> spec;

            public String getId() { return id; }
            public String getMarketprice() { return marketprice; }
            public String getProductprice() { return productprice; }
            public String getSales() { return sales; }
            public String getThumb() { return thumb; }
            public String getTitle() { return title; }
            public List<String> getTags() { return tags; }
            public List<OptionBean> getOption() { return option; }
            public List<SpecBean> getSpec() { return spec; }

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
                     * Mutable through setIsselect like ListsBean.select, and starts false.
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
    }
}
