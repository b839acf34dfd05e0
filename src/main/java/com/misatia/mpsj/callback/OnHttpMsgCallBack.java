/*
 * Callback pair: onSuccessful receives a MsgBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.MsgBean;

public interface OnHttpMsgCallBack {

    void onSuccessful(MsgBean bean);

    void onFaild(String error);

}
