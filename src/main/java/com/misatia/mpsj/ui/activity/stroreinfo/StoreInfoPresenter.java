/*
 * Relays store-detail and store-comment-list requests from the view to a StoreInfoModel it creates
 * itself, and routes each asynchronous outcome back. A successful result is cast to StoreInfoBean
 * or StoreComLists and handed to the matching view method. Any failure message goes to
 * showErrorMsg. It keeps no state beyond these two references.
 */
package com.misatia.mpsj.ui.activity.stroreinfo;

import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.bean.StoreInfoBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class StoreInfoPresenter implements StoreInfoContract.StoreInfoPresenter {
    private final StoreInfoContract.StoreInfoView mStoreInfoView;
    private final StoreInfoContract.StoreInfoModel mStoreInfoModel;

    public StoreInfoPresenter(StoreInfoContract.StoreInfoView mStoreInfoView) {
        this.mStoreInfoView = mStoreInfoView;
        mStoreInfoModel = new StoreInfoModel();
    }

    @Override
    public void initstoreInfo(String id) {
        mStoreInfoModel.initstoreInfo(id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast requires the model to deliver a StoreInfoBean for this request; any
                // other type would throw ClassCastException here.
                mStoreInfoView.initstoreInfo((StoreInfoBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mStoreInfoView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void storeComLists(String store_id, String page, String type) {
        mStoreInfoModel.storeComLists(store_id, page, type, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                mStoreInfoView.storeComLists((StoreComLists) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mStoreInfoView.showErrorMsg(errorMsg);
            }
        });
    }
}
