package com.misatia.mpsj.adapterutils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.misatia.mpsj.bean.OderRefundAdapterBean;

/**
 * One refund-list row: its view type (1 one goods, 2 several goods) and the refund group it shows.
 */
public class MyRefundMultipleItem implements MultiItemEntity {
    private final int itemType;
    private final OderRefundAdapterBean data;

    public MyRefundMultipleItem(int itemType, OderRefundAdapterBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public OderRefundAdapterBean getData() {
        return data;
    }
}
