/*
 * Callback pair: onSuccessful receives a FavoriteBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.FavoriteBean;

public interface OnHttpFavoriteCallBack {

    void onSuccessful(FavoriteBean bean);

    void onFaild(String error);

}
