package com.misatia.mpsj.adapterutils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.misatia.mpsj.bean.OderAdapterBean;

/**
 * One order-list row: its view type (1 one goods, 2 several goods) and the goods group it shows.
 */
public class MyMultipleItem implements MultiItemEntity {
    private final int itemType;
    private final OderAdapterBean data;

    public MyMultipleItem(int itemType, OderAdapterBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public OderAdapterBean getData() {
        return data;
    }
}
