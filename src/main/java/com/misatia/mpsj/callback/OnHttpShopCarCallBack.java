/*
 * Callback pair: onSuccessful receives a ShopCarListBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.ShopCarListBean;

public interface OnHttpShopCarCallBack {

    void onSuccessful(ShopCarListBean bean);

    void onFaild(String error);

}
