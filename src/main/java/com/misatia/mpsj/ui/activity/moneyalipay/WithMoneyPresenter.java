/*
 * Connects the view to WithMoneyModel: each presenter method forwards its arguments to the model
 * with a callback that turns the result into a call on the view. A successful commission request
 * calls the view's pull_commission_pay_info, and every failure message goes to showErrorMsg.
 * Because the model observes on the main thread, these view calls arrive there.
 */
package com.misatia.mpsj.ui.activity.moneyalipay;

import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class WithMoneyPresenter implements WithMoneyContract.IWithMoneyPresenter {
    private final WithMoneyContract.IWithMoneyView myWithMoneyView;
    private final WithMoneyContract.IWithMoneyModel mMainModel;


    public WithMoneyPresenter(WithMoneyContract.IWithMoneyView myWithMoneyView) {
        this.myWithMoneyView = myWithMoneyView;
        // The model is created here rather than passed in, so each presenter owns its own
        // WithMoneyModel.
        this.mMainModel = new WithMoneyModel();
    }


    @Override
    public void pull_commission_pay_info(String acc,String bank,String bankno, String carno, String code,
                                         String money,String name,String type) {
        mMainModel.pull_commission_pay_info(acc,bank,bankno,carno,code,money,name,type,new OnHttpObjectCallBack() {

            @Override
            public void onSuccessful(Object object) {
                // The bean from the model is not passed on; the view only learns that the request
                // succeeded.
                myWithMoneyView.pull_commission_pay_info();
            }

            @Override
            public void onFaild(String errorMsg) {
                myWithMoneyView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void yzm(String phone) {
        mMainModel.yzm(phone, new OnHttpCallBack<String>() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onFaild(String errorMsg) {
                myWithMoneyView.showErrorMsg(errorMsg);
            }
        });
    }

}
