package com.misatia.mpsj.bean;

/**
 * Comment model named only as a list element type; no member is read.
 */
public class testpingjia {
    public static class PingjiaBean {
        public static class ListBean {
            public static class ImageBean {
            }
        }
    }
}
