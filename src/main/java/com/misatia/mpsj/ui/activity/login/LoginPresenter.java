/*
 * Wraps each LoginModel call in an anonymous callback that turns the outcome into one view action.
 * A sign-in goes to toMain, a bind answer goes to toBind or toPhoneBind, and any failure text goes
 * to showErrorMsg. It holds the view it was given and one model for its whole lifetime, and no
 * other state.
 */
package com.misatia.mpsj.ui.activity.login;

import com.misatia.mpsj.bean.YzmLoginSuccess;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpLoginSuccessCallBack;
import com.misatia.mpsj.callback.OnWxHttpCallBack;

/**
 * Runs the login screen's requests through LoginModel and leads the view on: to the main screen,
 * to the invite-code screen, or to phone binding for a new WeChat user.
 */
public class LoginPresenter implements LoginContract.ILoginPresenter {
    private final LoginContract.ILoginView mLoginView;
    private final LoginContract.ILoginModel mLoginModel = new LoginModel();

    public LoginPresenter(LoginContract.ILoginView loginView) {
        mLoginView = loginView;
    }

    @Override
    public void login() {
        mLoginModel.loginWx(new OnWxHttpCallBack() {
            @Override
            public void onSuccessful() {
                mLoginView.toMain();
            }

            @Override
            public void onBind(String bean) {
                mLoginView.toPhoneBind(bean);
            }

            @Override
            public void onFaild(String error) {
                mLoginView.showErrorMsg(error);
            }
        });
    }

    @Override
    public void yzm(String phone) {
        mLoginModel.yzm(phone, new OnHttpCallBack<String>() {
            @Override
            public void onSuccessful() {
            }

            @Override
            public void onFaild(String error) {
                mLoginView.showErrorMsg(error);
            }
        });
    }

    @Override
    public void yzmlogin(String phone, String yzm) {
        mLoginModel.yzmlogin(phone, yzm, new OnHttpLoginSuccessCallBack() {
            @Override
            public void onSuccessful(YzmLoginSuccess bean) {
                mLoginView.toMain();
            }

            @Override
            public void onBind(YzmLoginSuccess bean) {
                // The answer bean is dropped here, because toBind takes no arguments.
                mLoginView.toBind();
            }

            @Override
            public void onFaild(String error) {
                mLoginView.showErrorMsg(error);
            }
        });
    }
}
