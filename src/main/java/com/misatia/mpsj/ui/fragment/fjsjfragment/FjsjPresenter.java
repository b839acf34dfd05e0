/*
 * Connects the store view to its model. It creates its own FjsjModel and turns the model's untyped
 * callbacks into typed view calls. Both requests send their failures to showErrorMsg.
 */
package com.misatia.mpsj.ui.fragment.fjsjfragment;

import com.misatia.mpsj.bean.StoreListsBean;
import com.misatia.mpsj.bean.StoreTypeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class FjsjPresenter implements FjsjContract.IFjsjPresenter{
    private final FjsjContract.IFjsjView mFjsjView;
    private final FjsjContract.IFjsjModel mFjsjModel;

    public FjsjPresenter(FjsjContract.IFjsjView fjsjView) {
        mFjsjView = fjsjView;
        mFjsjModel = new FjsjModel();
    }

    @Override
    public void storeType() {
        mFjsjModel.storeType(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because the model's storeType passes only a StoreTypeBean to
                // onSuccessful.
                mFjsjView.storeType((StoreTypeBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mFjsjView.showErrorMsg(errorMsg);
            }
        });

    }

    @Override
    public void storeLists(String area, String categoryid, String city, String keyword, String lat, String lng, String province) {
        mFjsjModel.storeLists(area,categoryid,city,keyword,lat,lng,province,new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because the model's storeLists passes only a StoreListsBean to
                // onSuccessful.
                mFjsjView.storeLists((StoreListsBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mFjsjView.showErrorMsg(errorMsg);
            }
        });
    }

    /**
     * This method is not part of IFjsjPresenter, so a caller needs the concrete type. Calling it
     * when the view goes away keeps main-thread callbacks from reaching a view that no longer
     * exists.
     */
    public void cancelRequests() {
        mFjsjModel.cancelRequests();
    }
}
