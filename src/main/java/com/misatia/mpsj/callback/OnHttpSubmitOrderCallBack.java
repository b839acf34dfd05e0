/*
 * Callback pair: onSuccessful receives a SubmitorderBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.SubmitorderBean;

public interface OnHttpSubmitOrderCallBack {

    void onSuccessful(SubmitorderBean bean);

    void onFaild(String error);

}
