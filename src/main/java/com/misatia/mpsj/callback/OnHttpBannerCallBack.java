/*
 * T appears in no signature; onSuccessful takes a BannerBean, onFaild an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.BannerBean;

public interface OnHttpBannerCallBack<T> {

    void onSuccessful(BannerBean bean);

    void onFaild(String error);

}
