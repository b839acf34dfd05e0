/*
 * Callback pair: onSuccessful receives a GoodsInfoBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.GoodsInfoBean;

public interface OnHttpGoodsInfoCallBack {

    void onSuccessful(GoodsInfoBean bean);

    void onFaild(String error);

}
