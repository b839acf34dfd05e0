/*
 * Callback pair: onSuccessful receives a SearchBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.SearchBean;

public interface OnHttpSearchCallBack {

    void onSuccessful(SearchBean data);

    void onFaild(String error);

}
