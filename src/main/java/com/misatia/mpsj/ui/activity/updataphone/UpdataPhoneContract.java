/*
 * Declares the view, presenter and model roles for the phone-binding screen. The view receives
 * error text or a success signal, the presenter takes the user's input, and the model sends the
 * two HTTP requests and answers through callbacks.
 */
package com.misatia.mpsj.ui.activity.updataphone;

import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class UpdataPhoneContract {



    //view显示结果
    interface IBindView {
        void showErrorMsg(String msg);
        void userPhone();
    }

    // 定义 Presenter 应该做什么
    interface IBindPresenter {
        void yzm(String phone);
        void userPhone(String yzm, String phone);
    }

    // 定义 Model发送网络请求
    public interface IBindModel {
        /**
         * The code request reports through OnHttpCallBack, and the binding request reports through
         * OnHttpObjectCallBack, which carries a result object on success.
         */
        void yzm(String phone, OnHttpCallBack listener);//http请求自定义回调
        void userPhone(String yzm, String phone, OnHttpObjectCallBack listener);//http请求自定义回调
    }
}
