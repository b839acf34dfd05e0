/*
 * Callback pair: onSuccessful receives a ConfirmanorderMoreBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.ConfirmanorderMoreBean;

public interface OnHttpConfirmanOrderMoreCallBack {

    void onSuccessful(ConfirmanorderMoreBean bean);

    void onFaild(String error);

}
