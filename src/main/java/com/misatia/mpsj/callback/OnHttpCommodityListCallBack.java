/*
 * Callback pair: onSuccessful receives a RoomListBean, onFaild receives an error string.
 */
package com.misatia.mpsj.callback;

import com.misatia.mpsj.bean.RoomListBean;

public interface OnHttpCommodityListCallBack {

    void onSuccessful(RoomListBean bean);

    void onFaild(String error);

}
