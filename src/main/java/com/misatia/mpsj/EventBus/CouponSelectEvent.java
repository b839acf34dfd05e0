/*
 * Holds one coupon entry of the YBean type, fixed once by the constructor.
 */
package com.misatia.mpsj.EventBus;

import com.misatia.mpsj.bean.UseDiscouncouponBean;

public class CouponSelectEvent {
    public final UseDiscouncouponBean.DataBean.YBean yBean;

    public CouponSelectEvent(UseDiscouncouponBean.DataBean.YBean yBean) {
        this.yBean = yBean;
    }
}
