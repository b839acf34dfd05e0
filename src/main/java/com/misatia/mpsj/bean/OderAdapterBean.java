/*
 * Carries a list of OrderBean.DataBean.ListsBeanX.GoodsBean.ListsBean items together with a
 * boolean status and a name. All three are set by the constructor and can be changed later through
 * setters.
 */
package com.misatia.mpsj.bean;

import java.util.List;

public class OderAdapterBean {
    boolean isStatus;
    String name;
    List<OrderBean.DataBean.ListsBeanX.GoodsBean.ListsBean> list;

    /**
     * The list reference is stored as given, so later changes to the caller's list show up here.
     */
    public OderAdapterBean(List<OrderBean.DataBean.ListsBeanX.GoodsBean.ListsBean> list,boolean isStatus,String name) {
        this.list = list;
        this.isStatus = isStatus;
        this.name = name;
    }

    public List<OrderBean.DataBean.ListsBeanX.GoodsBean.ListsBean> getList() {
        return list;
    }

    public void setList(List<OrderBean.DataBean.ListsBeanX.GoodsBean.ListsBean> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter and setter drop the "is" prefix and follow boolean bean naming, while the field
     * itself stays isStatus.
     */
    public boolean isStatus() {
        return isStatus;
    }

    public void setStatus(boolean status) {
        isStatus = status;
    }
}
