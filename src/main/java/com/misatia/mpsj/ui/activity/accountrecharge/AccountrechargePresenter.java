/*
 * Presenter for the account recharge screen. Each method forwards a request to an
 * AccountrechargeModel that the presenter creates itself, then relays the model's asynchronous
 * result to the view. On success, the object is cast to the type the matching view method expects.
 * Every failure goes to showErrorMsg, so after any call the view must be ready for either
 * callback. The presenter keeps no state besides the view and model references.
 */
package com.misatia.mpsj.ui.activity.accountrecharge;

import com.misatia.mpsj.bean.RechargeAmountBean;
import com.misatia.mpsj.bean.RechargeBalanceBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

import okhttp3.ResponseBody;

public class AccountrechargePresenter implements AccountrechargeContract.IAccountrechargesPresenter {

    private final AccountrechargeContract.IAccountrechargeView mAccountrechargeView;
    private final AccountrechargeContract.IAccountrechargeModel mAccountrechargeModel;

    /**
     * The model is built here rather than passed in, so each presenter owns its own model
     * instance.
     */
    public AccountrechargePresenter(AccountrechargeContract.IAccountrechargeView mAccountrechargeView) {
        this.mAccountrechargeView = mAccountrechargeView;
        mAccountrechargeModel = new AccountrechargeModel();
    }

    @Override
    public void rechargeBalance() {

        mAccountrechargeModel.rechargeBalance(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {

                // The model must pass a RechargeBalanceBean on success; any other type throws
                // ClassCastException at this cast.
                mAccountrechargeView.rechargeBalance((RechargeBalanceBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAccountrechargeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void rechargeAmount() {

        mAccountrechargeModel.rechargeAmount(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {

                // Same contract as rechargeBalance: the success object must be a
                // RechargeAmountBean.
                mAccountrechargeView.rechargeAmount((RechargeAmountBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAccountrechargeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void payment(String money_id, String pay_type) {


        mAccountrechargeModel.payment(money_id, pay_type, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The raw ResponseBody is handed over unread, so reading it is left to the view.
                mAccountrechargeView.payment((ResponseBody) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAccountrechargeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void paymentAli(String money_id, String pay_type) {

        // Issues the same model payment request as payment; only the view callback that receives
        // the body differs.
        mAccountrechargeModel.payment(money_id, pay_type, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                mAccountrechargeView.paymentAli((ResponseBody) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mAccountrechargeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void userSetPwd(String pwd) {

        mAccountrechargeModel.userSetPwd(pwd, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {

                // The model's success object for setting the password must be a TestBean, or this
                // cast fails.
                mAccountrechargeView.userSetPwd((TestBean) object);

            }

            @Override
            public void onFaild(String errorMsg) {
                mAccountrechargeView.showErrorMsg(errorMsg);
            }
        });
    }
}
