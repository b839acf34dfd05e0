/*
 * Holds the response for one goods record: a status, a message, and a payload combining the goods'
 * own info, a list of type counts, a list of recommended goods and a list of comments. The info
 * and each recommended entry share the same shape of prices, an option list and a spec list, with
 * each spec holding selectable items. The only mutable state is the isselect flag on spec items;
 * every other field is read-only here and keeps its Java default until written from outside.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class GoodsInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * The four parts are independent and any of them stays null if never written, so callers
     * reading info, type, recommand or comment should check before iterating.
     */
    public static class DataBean {
        private InfoBean info;
        private List<TypeBean> type;
        private List<RecommandBean> recommand;
        private List<CommentBean> comment;

        public InfoBean getInfo() { return info; }
        public List<TypeBean> getType() { return type; }
        public List<RecommandBean> getRecommand() { return recommand; }
        public List<CommentBean> getComment() { return comment; }

        /**
         * Prices and sales are text, not numbers; content is a single string separate from the
         * per-option records in option.
         */
        public static class InfoBean {
            private String content;
            private String id;
            private String marketprice;
            private String productprice;
            private String sales;
            private String thumb;
            private String title;
            /**
             * Each option record carries its own prices, stock and thumb, with specs as one
             * string; nothing in these classes links an option to the spec items, so matching
             * selected items to an option is left to the caller.
             */
            private List<OptionBean> option;
            private List<SpecBean> spec;

            public String getContent() { return content; }
            public String getId() { return id; }
            public String getMarketprice() { return marketprice; }
            public String getProductprice() { return productprice; }
            public String getSales() { return sales; }
            public String getThumb() { return thumb; }
            public String getTitle() { return title; }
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

            /**
             * A titled group holding its own list of items; those item objects are the ones whose
             * isselect flag can change.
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
                     * Starts false on every item and changes only through setIsselect; nothing
                     * here keeps a single item per group selected, so any exclusive choice must be
                     * enforced by whoever calls the setter.
                     */
                    private boolean isselect;

                    public String getId() { return id; }
                    public String getThumb() { return thumb; }
                    public String getTitle() { return title; }
                    /**
                     * Returns the flag as last set, or false if it was never set.
                     */
                    public boolean isselect() { return isselect; }
                    public void setIsselect(boolean isselect) { this.isselect = isselect; }
                }
            }
        }

        /**
         * Three plain string fields, count included, with no list below them.
         */
        public static class TypeBean {
            private String count;
            private String name;
            private String type;

            public String getCount() { return count; }
            public String getName() { return name; }
            public String getType() { return type; }
        }

        /**
         * Same layout as InfoBean without content, plus a tags list; its nested types are separate
         * classes with the X suffix, so an OptionBean cannot be used where an OptionBeanX is
         * expected even though the fields match.
         */
        public static class RecommandBean {
            private String id;
            private String marketprice;
            private String productprice;
            private String sales;
            private String thumb;
            private String title;
            private List<String> tags;
            private List<OptionBeanX> option;
            private List<SpecBeanX> spec;

            public String getId() { return id; }
            public String getMarketprice() { return marketprice; }
            public String getProductprice() { return productprice; }
            public String getSales() { return sales; }
            public String getThumb() { return thumb; }
            public String getTitle() { return title; }
            public List<String> getTags() { return tags; }
            public List<OptionBeanX> getOption() { return option; }
            public List<SpecBeanX> getSpec() { return spec; }

            /**
             * Field for field the same as InfoBean.OptionBean, but kept as its own type.
             */
            public static class OptionBeanX {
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

            public static class SpecBeanX {
                private String title;
                private List<ItemsBeanX> items;

                public String getTitle() { return title; }
                public List<ItemsBeanX> getItems() { return items; }

                /**
                 * Has its own isselect flag, independent of the flags on InfoBean's spec items;
                 * setting one does not affect the other.
                 */
                public static class ItemsBeanX {
                    private String id;
                    private String thumb;
                    private String title;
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
         * Same fields as GoodsCommentBean.DataBean but a distinct class; level is a float that
         * reads 0.0 until written.
         */
        public static class CommentBean {
            private String content;
            private String createtime;
            private String headimgurl;
            private List<String> images;
            private float level;
            private String nickname;

            public String getContent() { return content; }
            public String getCreatetime() { return createtime; }
            public String getHeadimgurl() { return headimgurl; }
            public List<String> getImages() { return images; }
            public float getLevel() { return level; }
            public String getNickname() { return nickname; }
        }
    }
}
