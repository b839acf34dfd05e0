/*
 * Holds one address list entry in a final field set by the constructor.
 */
package com.misatia.mpsj.EventBus;

import com.misatia.mpsj.bean.InitAddressBean;

public class ConfirmanorderEvent {


    public final InitAddressBean.DataBean.ListsBean initAddressBean;

    public ConfirmanorderEvent(InitAddressBean.DataBean.ListsBean initAddressBean) {
        this.initAddressBean = initAddressBean;
    }
}
