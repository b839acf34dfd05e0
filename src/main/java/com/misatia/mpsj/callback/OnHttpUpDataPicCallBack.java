/*
 * Callback pair: onSuccessful receives an UpDataPic, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.UpDataPic;

public interface OnHttpUpDataPicCallBack {

    void onSuccessful(UpDataPic bean);

    void onFaild(String error);

}
