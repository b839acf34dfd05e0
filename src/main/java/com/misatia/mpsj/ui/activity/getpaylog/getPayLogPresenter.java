/*
 * Connects the pay log view to getPayLogModel. get_pay_log passes the filter to the model and
 * routes the model's callback to the view as either the bean or the error message.
 */
package com.misatia.mpsj.ui.activity.getpaylog;

import com.misatia.mpsj.bean.GetPayLogBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class getPayLogPresenter implements getPayLogContract.IgetPayLogPresenter {

    private final getPayLogContract.IgetPayLogView mAllOrderView;
    private final getPayLogContract.IgetPayLogModel mMainModel;

    public getPayLogPresenter(getPayLogContract.IgetPayLogView allOrderView) {
        this.mAllOrderView = allOrderView;
        mMainModel = new getPayLogModel();
    }


    @Override
    public void get_pay_log(String month, String page, String status, String year) {
        mMainModel.get_pay_log(month, page, status, year, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because getPayLogModel only ever passes a GetPayLogBean to
                // onSuccessful.
                mAllOrderView.get_pay_log((GetPayLogBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAllOrderView.showErrorMsg(errorMsg);
            }
        });
    }

}
