/*
 * Callback pair: onSuccessful receives an H5Bean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.H5Bean;

public interface OnHttpFindSearchCallBack {

    void onSuccessful(H5Bean bean);

    void onFaild(String error);

}
