/*
 * Public-field image record with uri, url, width, height and a list of nested UrlListBeanX url
 * holders.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class ImageEntity {

    public String uri;
    public int width;
    public String url;
    public int height;
    public List<UrlListBeanX> url_list;

    public static class UrlListBeanX {
        public String url;
    }
}
