/*
 * Callback pair: onSuccessful receives an AliPayBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.AliPayBean;

public interface OnHttpaliPayCallBack {

    void onSuccessful(AliPayBean bean);

    void onFaild(String error);

}
