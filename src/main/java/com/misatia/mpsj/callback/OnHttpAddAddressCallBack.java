/*
 * Callback pair: onSuccessful receives an AddAddressBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.AddAddressBean;

public interface OnHttpAddAddressCallBack {

    void onSuccessful(AddAddressBean bean);

    void onFaild(String error);

}
