package com.misatia.mpsj.bean;

import java.util.List;

/**
 * Refund-list group: the order's goods, whether the refund is done, and the refund state.
 */
public class OderRefundAdapterBean {
    private List<OderRefundBean.DataBean.GoodsBean> list;
    private boolean isStatus;
    private String refundstate;

    public OderRefundAdapterBean(List<OderRefundBean.DataBean.GoodsBean> list, boolean isStatus, String refundstate) {
        this.list = list;
        this.isStatus = isStatus;
        this.refundstate = refundstate;
    }

    public List<OderRefundBean.DataBean.GoodsBean> getList() { return list; }
    public boolean isStatus() { return isStatus; }
}
