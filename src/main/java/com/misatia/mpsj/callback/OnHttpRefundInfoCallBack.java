/*
 * Callback pair: onSuccessful receives a RefundInfoBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.RefundInfoBean;

public interface OnHttpRefundInfoCallBack {

    void onSuccessful(RefundInfoBean bean);

    void onFaild(String error);

}
