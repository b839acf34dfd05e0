/*
 * Groups the model, view and presenter interfaces of the pay log screen. The presenter takes
 * month, page, status and year, the model adds a callback, and the view receives either the bean
 * or an error message.
 */
package com.misatia.mpsj.ui.activity.getpaylog;

import com.misatia.mpsj.bean.GetPayLogBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class getPayLogContract {


    public interface IgetPayLogModel {
        void get_pay_log(String month, String page, String status, String year, OnHttpObjectCallBack onHttpVersionCallBack);
    }

    public interface IgetPayLogView {
        void showErrorMsg(String errorMsg);

        void get_pay_log(GetPayLogBean getPayLogBean);
    }

    interface IgetPayLogPresenter {
        void get_pay_log(String month, String page, String status, String year);
    }

}
