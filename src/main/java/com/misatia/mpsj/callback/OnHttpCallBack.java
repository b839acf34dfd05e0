/*
 * T appears in no signature; onSuccessful carries no data, onFaild an error string.
 */
package com.misatia.mpsj.callback;

public interface OnHttpCallBack<T> {

    void onSuccessful();

    void onFaild(String error);

}
