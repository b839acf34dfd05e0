/*
 * Callback pair: onSuccessful receives a MainPageBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.MainPageBean;

public interface OnHttpMainSuccessCallBack {

    void onSuccessful(MainPageBean bean);

    void onFaild(String error);

}
