/*
 * Callback pair: onSuccessful receives a MsgCenterBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.MsgCenterBean;

public interface OnHttpMsgCenterCallBack {

    void onSuccessful(MsgCenterBean bean);

    void onFaild(String error);

}
