/*
 * Declares the view, presenter and model roles for two requests, a commission pay info request and
 * a code request sent by phone number. The presenter takes the form values, the model performs the
 * call and reports through a callback, and the view gets either a success notice or an error
 * message.
 */
package com.misatia.mpsj.ui.activity.moneyalipay;

import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class WithMoneyContract {


    public interface IWithMoneyView {
        void showErrorMsg(String msg);

        void pull_commission_pay_info();

    }

    public interface IWithMoneyPresenter {
        void pull_commission_pay_info(String acc,String bank,String bankno, String carno, String code,
                        String money,String name,String type);
        /**
         * The presenter takes only the phone number; the model's yzm adds the callback.
         */
        void yzm(String phone);
    }

    public interface IWithMoneyModel {
        void pull_commission_pay_info(String acc,String bank,String bankno, String carno, String code,
                                      String money, String name, String type, OnHttpObjectCallBack callBack);
        void yzm(String phone,  OnHttpCallBack<String> callBack);
    }
}
