/*
 * Declares the three roles of the store-details screen. A presenter issues the two requests. A
 * view receives store info, reviews or an error message. A model performs the same two requests
 * and reports through OnHttpObjectCallBack.
 */
package com.misatia.mpsj.ui.activity.stroreinfo;

import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.bean.StoreInfoBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class StoreInfoContract {
    interface StoreInfoPresenter{

        void initstoreInfo(String id);

        void storeComLists(String id, String page, String type);
    }
    interface StoreInfoView {
        void showErrorMsg(String msg);

        void initstoreInfo(StoreInfoBean storeInfoBean);
        void storeComLists(StoreComLists storeComLists);
    }
    public interface StoreInfoModel {
        //商家信息
        void initstoreInfo(String id, OnHttpObjectCallBack callBack);
        //获取评论
        void storeComLists(String id, String page, String type, OnHttpObjectCallBack callBack);
    }
}
