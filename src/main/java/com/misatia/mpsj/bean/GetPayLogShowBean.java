/*
 * Pairs a title id and a title name with one GetPayLogBean.DataBeanX.ListBean.DataBean entry, so
 * each entry carries the heading it belongs under.
 */
package com.misatia.mpsj.bean;

public class GetPayLogShowBean {
    private String titelid;
    private String titelname;
    private GetPayLogBean.DataBeanX.ListBean.DataBean data;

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

    public GetPayLogBean.DataBeanX.ListBean.DataBean getData() {
        return data;
    }

    public void setData(GetPayLogBean.DataBeanX.ListBean.DataBean data) {
        this.data = data;
    }

    /**
     * The time argument is stored in titelname, so getTitelname returns whatever string was passed
     * as time.
     */
    public GetPayLogShowBean(String titelid, String time, GetPayLogBean.DataBeanX.ListBean.DataBean dataBean) {
        this.titelid = titelid;
        this.titelname = time;
        this.data = dataBean;
    }
}
