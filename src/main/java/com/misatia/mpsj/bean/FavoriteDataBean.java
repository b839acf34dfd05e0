/*
 * Pairs a title id and a title name with one FavoriteListBean.DataBeanX.ListsBean.DataBean entry,
 * so each entry carries the heading it belongs under.
 */
package com.misatia.mpsj.bean;

public class FavoriteDataBean {
    private String titelid;
    private String titelname;
    private FavoriteListBean.DataBeanX.ListsBean.DataBean data;

    /**
     * Fields are assigned in a different order from the parameters, but each parameter still goes
     * to its same-named field.
     */
    public FavoriteDataBean(String titelid, String titelname, FavoriteListBean.DataBeanX.ListsBean.DataBean data) {
        this.titelname = titelname;
        this.data = data;
        this.titelid = titelid;
    }

    public String getTitelid() {
        return titelid;
    }

    public void setTitelid(String titelid) {
        this.titelid = titelid;
    }

    public String getTitelname() {
        return titelname;
    }

    public void setTitelname(String titelname) {
        this.titelname = titelname;
    }

    public FavoriteListBean.DataBeanX.ListsBean.DataBean getData() {
        return data;
    }

    public void setData(FavoriteListBean.DataBeanX.ListsBean.DataBean data) {
        this.data = data;
    }
}
