/*
 * Callback pair: onSuccessful receives an InitAddressBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.InitAddressBean;

public interface OnHttpShopCarInfoCallBack {

    void onSuccessful(InitAddressBean bean);

    void onFaild(String error);

}
