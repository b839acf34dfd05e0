/*
 * Declares the login screen's model, presenter and view roles, with a different callback type for
 * each model request. Only ILoginModel is public, so the presenter and view interfaces are visible
 * only inside this package.
 */
package com.misatia.mpsj.ui.activity.login;

import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpLoginSuccessCallBack;
import com.misatia.mpsj.callback.OnWxHttpCallBack;

public class LoginContract {

    public interface ILoginModel {
        void loginWx(OnWxHttpCallBack onHttpCallBack);

        void yzm(String phone, OnHttpCallBack<String> onHttpCallBack);

        void yzmlogin(String phone, String yzm, OnHttpLoginSuccessCallBack httpCallBack);
    }

    interface ILoginPresenter {
        void login();

        void yzm(String phone);

        void yzmlogin(String phone, String yzm);
    }

    interface ILoginView {


        void showErrorMsg(String msg);

        void toMain();

        void toBind();

        void toPhoneBind(String wxDetailBean);
    }
}
