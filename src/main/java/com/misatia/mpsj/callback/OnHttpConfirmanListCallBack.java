/*
 * Callback pair: onSuccessful receives a CommentListBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.CommentListBean;

public interface OnHttpConfirmanListCallBack {

    void onSuccessful(CommentListBean bean);

    void onFaild(String error);

}
