/*
 * T appears in no signature; onSuccessful takes an OderRefundBean, onFaild an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.OderRefundBean;

public interface OnHttpAllOrderRefundCallBack<T> {

    void onSuccessful(OderRefundBean bean);

    void onFaild(String error);

}
