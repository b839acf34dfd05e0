/*
 * Relays logistics lookups from the view to CheckTheLogIsTicsModel and sends the outcome back: an
 * ExpressInfoBean goes to the view's expressInfo and a failure message goes to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.checkthelogistics;

import com.misatia.mpsj.bean.ExpressInfoBean;
import com.misatia.mpsj.callback.OnHttpExpressInfoCallBack;

public class CheckTheLogIsTicsPresenter implements CheckTheLogIsTicsContract.ICheckTheLogIsTicsPresenter {
    private final CheckTheLogIsTicsContract.ICheckTheLogIsTicsView mCheckTheLogIsTicsVieView;
    private final CheckTheLogIsTicsModel mCheckTheLogIsTicsModel;

    public CheckTheLogIsTicsPresenter(CheckTheLogIsTicsContract.ICheckTheLogIsTicsView checkTheLogIsTicsView){
        mCheckTheLogIsTicsVieView = checkTheLogIsTicsView;
        // Each presenter builds its own model instance. The view reference is kept for the
        // presenter's lifetime and is called on the main thread once the response arrives.
        mCheckTheLogIsTicsModel = new CheckTheLogIsTicsModel();

    }

    @Override
    public void expressInfo(String goodsid, String orderid) {
        mCheckTheLogIsTicsModel.expressInfo(goodsid, orderid, new OnHttpExpressInfoCallBack() {
            @Override
            public void onSuccessful(ExpressInfoBean expressInfoBean) {
                mCheckTheLogIsTicsVieView.expressInfo(expressInfoBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCheckTheLogIsTicsVieView.showErrorMsg(errorMsg);
            }
        });
    }
}
