/*
 * Callback pair: onSuccessful receives a FavoriteListBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.FavoriteListBean;

public interface OnHttpFavoriteListCallBack {

    void onSuccessful(FavoriteListBean bean);

    void onFaild(String error);

}
