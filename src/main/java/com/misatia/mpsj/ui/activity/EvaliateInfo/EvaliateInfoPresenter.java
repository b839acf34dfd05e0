/*
 * Connects the review view to its model. It builds its own EvaliateInfoModel and forwards the ids
 * on each userGoodsCom call. onSuccessful is routed to the view's userGoodsCom and onFaild to
 * showErrorMsg. Because the model observes on the main thread, these view calls happen there too.
 */
package com.misatia.mpsj.ui.activity.EvaliateInfo;

import com.misatia.mpsj.bean.EvaliateInfoBean;
import com.misatia.mpsj.callback.OnHttpEvaliateInfoCallBack;

public class EvaliateInfoPresenter implements EvaliateInfoContract.IEvaliateInfoPresenter {

    private EvaliateInfoContract.IEvaliateInfoView mEvaliateInfoView;
    private EvaliateInfoContract.IEvaliateInfoModel mEvaliateInfoModel;

    public EvaliateInfoPresenter(EvaliateInfoContract.IEvaliateInfoView mEvaliateInfoView) {
        this.mEvaliateInfoView = mEvaliateInfoView;
        this.mEvaliateInfoModel = new EvaliateInfoModel();
    }

    @Override
    public void userGoodsCom(String goodsid, String orderid) {
        mEvaliateInfoModel.userGoodsCom(goodsid, orderid, new OnHttpEvaliateInfoCallBack() {
            @Override
            public void onSuccessful(EvaliateInfoBean evaliateInfoBean) {
                mEvaliateInfoView.userGoodsCom(evaliateInfoBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mEvaliateInfoView.showErrorMsg(errorMsg);
            }
        });
    }


}
