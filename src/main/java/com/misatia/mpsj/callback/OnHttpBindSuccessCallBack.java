/*
 * Callback pair: onSuccessful carries no data, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

public interface OnHttpBindSuccessCallBack {

    void onSuccessful();

    void onFaild(String error);

}
