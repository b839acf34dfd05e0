package com.misatia.mpsj.bean;

/**
 * Goods-detail model named only as field types; no member is read.
 */
public class TestDEtailBean {
    public static class DataBean {
        public static class TypeBean {
            public static class ImgBean {
            }
        }
    }
}
