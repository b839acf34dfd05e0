/*
 * Pairs a title id and a title name with one MyAwardBean.DataBeanX.ListBean.DataBean entry, so
 * each entry carries the heading it belongs under.
 */
package com.misatia.mpsj.bean;

public class MyAwardShowBean {
    private String titelid;
    private String titelname;
    private MyAwardBean.DataBeanX.ListBean.DataBean data;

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

    public MyAwardBean.DataBeanX.ListBean.DataBean getData() {
        return data;
    }

    public void setData(MyAwardBean.DataBeanX.ListBean.DataBean data) {
        this.data = data;
    }

    /**
     * The time argument is stored in titelname, so getTitelname returns whatever string was passed
     * as time.
     */
    public MyAwardShowBean(String titelid, String time, MyAwardBean.DataBeanX.ListBean.DataBean dataBean) {
        this.titelid = titelid;
        this.titelname = time;
        this.data = dataBean;
    }
}
