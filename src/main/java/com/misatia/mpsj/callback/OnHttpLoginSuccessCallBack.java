/*
 * Three outcomes: onSuccessful or onBind with a YzmLoginSuccess, or onFaild with an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.YzmLoginSuccess;

public interface OnHttpLoginSuccessCallBack {

    void onSuccessful(YzmLoginSuccess bean);

    void onBind(YzmLoginSuccess bean);

    void onFaild(String error);

}
