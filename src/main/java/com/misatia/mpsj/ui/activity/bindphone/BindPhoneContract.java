/*
 * Declares the three roles of the phone-binding screen. The view shows errors, moves on after
 * login and receives the registration-check result. The presenter asks for a code, checks
 * registration and logs in. The model performs those same three operations, and each one reports
 * through its own callback type.
 */
package com.misatia.mpsj.ui.activity.bindphone;

import com.misatia.mpsj.bean.IsRegisterBean;
import com.misatia.mpsj.bean.WxDetailBean;
import com.misatia.mpsj.callback.OnHttpBindSuccessCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class BindPhoneContract {

    public interface IBindView {

        void showErrorMsg(String errorMsg);

        void toLogin();

        void is_register(IsRegisterBean isRegisterBean);
    }


    interface IBindPresenter {

        void yzm(String phone);

        void login(String phone, String code,String sharecode,WxDetailBean wxDetailBean);

        void is_register(String phone);



    }


    public interface IBindModel {

        void yzm(String phone, OnHttpCallBack listener);

        void is_register(String phone, OnHttpObjectCallBack listener);

        void login(String phone, String code,String sharecode,WxDetailBean wxDetailBean,OnHttpBindSuccessCallBack listener);

    }
}
