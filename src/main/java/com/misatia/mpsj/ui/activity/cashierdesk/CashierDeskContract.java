/*
 * Declares the three roles of the cashier-desk split. The view receives parsed beans or an error
 * message, the presenter takes order numbers and a payment password from the view, and the model
 * performs the same requests and reports through HTTP callbacks. Each of the four presenter
 * operations has a same-named model method, which takes an extra callback, and a same-named view
 * method for its result.
 */
package com.misatia.mpsj.ui.activity.cashierdesk;

import com.misatia.mpsj.bean.AliPayBean;
import com.misatia.mpsj.bean.RechargeBalanceBean;
import com.misatia.mpsj.bean.WxPayBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpWxPayCallBack;
import com.misatia.mpsj.callback.OnHttpaliPayCallBack;

interface CashierDeskContract {
    interface ICashierDeskView {
        void showErrorMsg(String errorMsg);
        void wxPay(WxPayBean wxPayBean);
        void aliPay(AliPayBean aliPayBean);
        void rechargeBalance(RechargeBalanceBean rechargeBalanceBean);
        void payBalance();
    }

    interface ICashierDeskPresenter {
        void wxPay(String ordersn);
        void aliPay(String ordersn);
        void rechargeBalance();
        void payBalance(String ordersn, String pwd);
    }

    interface ICashierDeskModel {
        void wxPay(String ordersn, OnHttpWxPayCallBack callBack);
        void aliPay(String ordersn, OnHttpaliPayCallBack callBack);
        void rechargeBalance( OnHttpObjectCallBack callBack);
        void payBalance(String ordersn, String pwd, OnHttpObjectCallBack callBack);
    }
}
