/*
 * T appears in no signature; onSuccessful takes an EvaliateInfoBean, onFaild an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.EvaliateInfoBean;

public interface OnHttpEvaliateInfoCallBack<T> {

    void onSuccessful(EvaliateInfoBean bean);

    void onFaild(String error);

}
