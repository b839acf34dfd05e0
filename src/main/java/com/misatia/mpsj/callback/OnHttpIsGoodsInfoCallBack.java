/*
 * Callback pair: onSuccessful receives an IsGoodsInfoBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.IsGoodsInfoBean;

public interface OnHttpIsGoodsInfoCallBack {

    void onSuccessful(IsGoodsInfoBean bean);

    void onFaild(String error);

}
