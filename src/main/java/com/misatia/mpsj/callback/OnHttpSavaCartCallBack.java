/*
 * T appears in no signature; onSuccessful takes a TestBean, onFaild an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.TestBean;

public interface OnHttpSavaCartCallBack<T> {

    void onSuccessful(TestBean bean);

    void onFaild(String error);

}
