/*
 * Pairs a title id and a title name with one CreditListBean.DataBeanX.ListBean.DataBean entry, so
 * each entry carries the heading it belongs under.
 */
package com.misatia.mpsj.bean;

public class CreditListShowBean {
    private String titelid;
    private String titelname;
    private CreditListBean.DataBeanX.ListBean.DataBean data;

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

    public CreditListBean.DataBeanX.ListBean.DataBean getData() {
        return data;
    }

    public void setData(CreditListBean.DataBeanX.ListBean.DataBean data) {
        this.data = data;
    }

    /**
     * The time argument is stored in titelname, so getTitelname returns whatever string was passed
     * as time.
     */
    public CreditListShowBean(String titelid, String time, CreditListBean.DataBeanX.ListBean.DataBean dataBean) {
        this.titelid = titelid;
        this.titelname = time;
        this.data = dataBean;
    }
}
