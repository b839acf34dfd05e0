/*
 * Callback pair: onSuccessful receives a WxPayBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.WxPayBean;

public interface OnHttpWxPayCallBack {

    void onSuccessful(WxPayBean bean);

    void onFaild(String error);

}
