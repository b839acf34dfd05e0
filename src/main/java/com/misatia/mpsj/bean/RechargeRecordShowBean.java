/*
 * Pairs a title id and a title name with one RechargeLlistsBean.DataBeanX.DataBean entry, so each
 * entry carries the heading it belongs under.
 */
package com.misatia.mpsj.bean;

public class RechargeRecordShowBean {
    private String titelid;
    private String titelname;
    private RechargeLlistsBean.DataBeanX.DataBean data;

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

    public RechargeLlistsBean.DataBeanX.DataBean getData() {
        return data;
    }

    public void setData(RechargeLlistsBean.DataBeanX.DataBean data) {
        this.data = data;
    }

    /**
     * The time argument is stored in titelname, so getTitelname returns whatever string was passed
     * as time.
     */
    public RechargeRecordShowBean(String titelid, String time, RechargeLlistsBean.DataBeanX.DataBean dataBean) {
        this.titelid = titelid;
        this.titelname = time;
        this.data = dataBean;
    }
}
