/*
 * Holds one WxDetailBean in a public, non-final field that can be reassigned.
 */
package com.misatia.mpsj.EventBus;

import com.misatia.mpsj.bean.WxDetailBean;

public class WxBindEvent {
    public WxBindEvent(WxDetailBean wxDetailBean) {
        this.wxDetailBean = wxDetailBean;
    }

    public WxDetailBean wxDetailBean;
}
