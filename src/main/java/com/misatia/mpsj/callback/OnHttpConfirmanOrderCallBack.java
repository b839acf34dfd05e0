/*
 * Callback pair: onSuccessful receives a ConfirmanorderBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.ConfirmanorderBean;

public interface OnHttpConfirmanOrderCallBack {

    void onSuccessful(ConfirmanorderBean bean);

    void onFaild(String error);

}
