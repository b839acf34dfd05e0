/*
 * Callback pair: onSuccessful receives an ExpressInfoBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.ExpressInfoBean;

public interface OnHttpExpressInfoCallBack {

    void onSuccessful(ExpressInfoBean bean);

    void onFaild(String error);

}
