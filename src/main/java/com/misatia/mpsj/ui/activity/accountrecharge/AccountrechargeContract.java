/*
 * Declares the three roles of the recharge screen. The view shows results and errors, the model
 * makes the requests and reports through OnHttpObjectCallBack, and the presenter connects the two.
 */
package com.misatia.mpsj.ui.activity.accountrecharge;

import com.misatia.mpsj.bean.RechargeAmountBean;
import com.misatia.mpsj.bean.RechargeBalanceBean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

import okhttp3.ResponseBody;

public class AccountrechargeContract {
    interface  IAccountrechargeView{
        void showErrorMsg(String msg);
        void rechargeBalance(RechargeBalanceBean rechargeBalanceBean);
        void rechargeAmount(RechargeAmountBean rechargeAmountBean);
        void paymentAli(ResponseBody responseBody);
        void payment(ResponseBody responseBody);
        void userSetPwd(TestBean testBean);

    }

    /**
     * Only the model interface is public; the view and presenter interfaces are visible inside
     * this package alone.
     */
    public interface IAccountrechargeModel {
        void rechargeBalance(OnHttpObjectCallBack callBack);
        void rechargeAmount(OnHttpObjectCallBack callBack);
        void payment(String mount_id,String pay_type,OnHttpObjectCallBack callBack);
        void userSetPwd(String pwd,OnHttpObjectCallBack callBack);

    }

    interface  IAccountrechargesPresenter{
        void rechargeBalance();
        void rechargeAmount();
        /**
         * The presenter offers separate Alipay and WeChat entry points, while the model has a
         * single payment request that takes pay_type.
         */
        void paymentAli(String mount_id,String pay_type);
        void payment(String mount_id,String pay_type);
        void userSetPwd(String pwd);
    }
}
