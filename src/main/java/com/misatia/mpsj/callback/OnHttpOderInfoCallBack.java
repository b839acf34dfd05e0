/*
 * T appears in no signature; onSuccessful takes an OrderInfoBean, onFaild an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.OrderInfoBean;

public interface OnHttpOderInfoCallBack<T> {

    void onSuccessful(OrderInfoBean bean);

    void onFaild(String error);

}
