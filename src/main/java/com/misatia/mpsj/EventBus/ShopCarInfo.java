package com.misatia.mpsj.EventBus;

public class ShopCarInfo {
    public final boolean isSelect;
    public final int total;
    public final String goods_id;
    public final String optionid;
    public final String content;

    /**
     * Argument ids is stored as optionid, goods_ids as goods_id, contents as content.
     */
    public ShopCarInfo(boolean isSelect, int total, String goods_ids, String ids, String contents) {
        this.isSelect = isSelect;
        this.total = total;
        this.goods_id = goods_ids;
        this.optionid = ids;
        this.content = contents;
    }
}
