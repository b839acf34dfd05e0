/*
 * Connects the reviews view to AllEvaluateModel: each call forwards its arguments to the model and
 * routes the callback back to the view. Results arrive as Object and are cast to StoreInfoBean or
 * StoreComLists, and every failure message goes to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.allevaluate;

import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.bean.StoreInfoBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class AllEvaluatePresenter implements AllEvaluateContract.IAllEvaluatePresenter {

    private final AllEvaluateContract.IAllEvaluateView mFjsjView;
    private final AllEvaluateContract.IAllEvaluateModel mFjsjModel;

    /**
     * The model is created here rather than passed in, so each presenter owns one AllEvaluateModel
     * for its whole lifetime.
     */
    public AllEvaluatePresenter(AllEvaluateContract.IAllEvaluateView mFjsjView) {
        this.mFjsjView = mFjsjView;
        mFjsjModel = new AllEvaluateModel();
    }

    @Override
    public void initstoreInfo(String id) {
        mFjsjModel.initstoreInfo(id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // This cast holds because the model's initstoreInfo only passes a StoreInfoBean to
                // onSuccessful.
                mFjsjView.initstoreInfo((StoreInfoBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mFjsjView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void storeComLists(String id, String page, String type) {
        mFjsjModel.storeComLists(id, page, type, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                mFjsjView.storeComLists((StoreComLists) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mFjsjView.showErrorMsg(errorMsg);
            }
        });
    }
}
