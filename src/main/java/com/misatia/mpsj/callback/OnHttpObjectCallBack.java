/*
 * T appears in no signature; onSuccessful takes a plain Object, onFaild an error string.
 */
package com.misatia.mpsj.callback;

public interface OnHttpObjectCallBack<T> {

    void onSuccessful(Object data);

    void onFaild(String error);

}
