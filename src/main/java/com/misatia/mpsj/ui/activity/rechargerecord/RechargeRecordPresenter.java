/*
 * Passes the view's month and year request to RechargeRecordModel and sends back the outcome.
 * Success calls the view's recharge_lists, and failure calls showErrorMsg with the model's
 * message.
 */
package com.misatia.mpsj.ui.activity.rechargerecord;

import com.misatia.mpsj.bean.RechargeLlistsBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class RechargeRecordPresenter implements RechargeRecordContract.IRechargeRecordPresenter {
    private final RechargeRecordContract.IRechargeRecordModel mRechargeRecordModel;
    private final RechargeRecordContract.IRechargeRecordView mRechargeRecordView;

    /**
     * The presenter builds its own model, so one presenter always talks to a fresh
     * RechargeRecordModel.
     */
    public RechargeRecordPresenter(RechargeRecordContract.IRechargeRecordView mRechargeRecordView) {
        this.mRechargeRecordView = mRechargeRecordView;
            mRechargeRecordModel = new RechargeRecordModel();
    }

    @Override
    public void recharge_lists(String month, String year) {
        mRechargeRecordModel.recharge_lists(month, year, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because the model only passes a RechargeLlistsBean to
                // onSuccessful. The model switches to the main thread, so this view call runs on
                // the UI thread.
                mRechargeRecordView.recharge_lists((RechargeLlistsBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mRechargeRecordView.showErrorMsg(errorMsg);
            }
        });
    }
}
