/*
 * Bundles five values set once by the constructor: a selection flag, an int total, and goods id,
 * option id and content strings.
 */
package com.misatia.mpsj.EventBus;

/**
 * Every field is final, so a changed value needs a new instance.
 */
public class ShopCarInfo {
    public final boolean isSelect;
    public final int total;
    public final String goods_id;
    public final String optionid;
    public final String content;

    public ShopCarInfo(boolean isSelect, int total, String goods_id, String optionid, String content) {
        this.isSelect = isSelect;
        this.total = total;
        this.goods_id = goods_id;
        this.optionid = optionid;
        this.content = content;
    }
}
