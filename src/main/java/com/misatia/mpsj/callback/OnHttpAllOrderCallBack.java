/*
 * T appears in no signature; onSuccessful takes an OrderBean, onFaild an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.OrderBean;

public interface OnHttpAllOrderCallBack<T> {

    void onSuccessful(OrderBean bean);

    void onFaild(String error);

}
