/*
 * Holds one boolean flag, fixed once by the constructor.
 */
package com.misatia.mpsj.EventBus;

public class ShopCarSelectfalseEvent {
    public final boolean isselect;

    public ShopCarSelectfalseEvent(boolean isselect) {
        this.isselect = isselect;
    }

}
