/*
 * Three outcomes: onSuccessful with no data, onBind with a string, onFaild with an error string.
 */
package com.misatia.mpsj.callback;

public interface OnWxHttpCallBack {

    void onSuccessful();

    void onBind(String bean);

    void onFaild(String error);

}
