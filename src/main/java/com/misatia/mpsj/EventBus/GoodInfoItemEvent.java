/*
 * Holds one recommended goods entry from GoodsInfoBean, fixed once by the constructor.
 */
package com.misatia.mpsj.EventBus;

import com.misatia.mpsj.bean.GoodsInfoBean;

public class GoodInfoItemEvent {
    public final GoodsInfoBean.DataBean.RecommandBean recommandBean;

    public GoodInfoItemEvent(GoodsInfoBean.DataBean.RecommandBean recommandBean) {
        this.recommandBean = recommandBean;
    }
}
