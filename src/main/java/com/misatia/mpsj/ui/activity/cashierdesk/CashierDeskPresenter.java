/*
 * Connects the cashier-desk view to CashierDeskModel: each view action is forwarded to the model
 * method with the same name, and the model's success or failure callback becomes a view call.
 * Failures of all four requests go to showErrorMsg with the message the model built. Because the
 * model observes results on the main thread, these view calls run there too.
 */
package com.misatia.mpsj.ui.activity.cashierdesk;

import com.misatia.mpsj.bean.AliPayBean;
import com.misatia.mpsj.bean.RechargeBalanceBean;
import com.misatia.mpsj.bean.WxPayBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpWxPayCallBack;
import com.misatia.mpsj.callback.OnHttpaliPayCallBack;

public class CashierDeskPresenter implements CashierDeskContract.ICashierDeskPresenter{
    private final CashierDeskContract.ICashierDeskView mCashierDeskView;
    /**
     * Created in the constructor, so each presenter owns its own model. The field has the concrete
     * CashierDeskModel type, not the contract's model interface.
     */
    private final CashierDeskModel mCashierDeskModel;

    public CashierDeskPresenter(CashierDeskContract.ICashierDeskView cashierDeskView){
        mCashierDeskView = cashierDeskView;
        mCashierDeskModel = new CashierDeskModel();

    }

    @Override
    public void wxPay(String ordersn  ) {
        mCashierDeskModel.wxPay(ordersn,new OnHttpWxPayCallBack() {
            @Override
            public void onSuccessful(WxPayBean wxPayBean) {
                mCashierDeskView.wxPay(wxPayBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCashierDeskView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void aliPay(String ordersn  ) {
        mCashierDeskModel.aliPay(ordersn,new OnHttpaliPayCallBack() {
            @Override
            public void onSuccessful(AliPayBean aliPayBean) {
                mCashierDeskView.aliPay(aliPayBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCashierDeskView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void rechargeBalance() {
        mCashierDeskModel.rechargeBalance(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object o) {
                // The cast holds because CashierDeskModel.rechargeBalance passes a
                // RechargeBalanceBean to onSuccessful.
                mCashierDeskView.rechargeBalance((RechargeBalanceBean) o);
            }

            @Override
            public void onFaild(String errorMsg) {
                mCashierDeskView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void payBalance(String ordersn, String passwd) {
        mCashierDeskModel.payBalance(ordersn, passwd, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object o) {
                // The TestBean payload is ignored, and the view only learns that the balance
                // payment succeeded.
                mCashierDeskView.payBalance();
            }

            @Override
            public void onFaild(String errorMsg) {
                mCashierDeskView.showErrorMsg(errorMsg);
            }
        });
    }
}
