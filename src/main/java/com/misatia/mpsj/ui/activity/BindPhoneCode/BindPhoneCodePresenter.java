/*
 * Connects an IBindView to a BindPhoneCodeModel that it creates itself. Each of the three requests
 * goes to the model with an anonymous callback that turns the result into one view call, and every
 * failure goes to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.BindPhoneCode;

import com.misatia.mpsj.bean.IsRegisterBean;
import com.misatia.mpsj.bean.WxDetailBean;
import com.misatia.mpsj.callback.OnHttpBindSuccessCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class BindPhoneCodePresenter implements BindPhoneCodeContract.IBindPresenter {
    private final BindPhoneCodeContract.IBindView mBindView;
    private final BindPhoneCodeModel mBindPhoneModel;

    public BindPhoneCodePresenter(BindPhoneCodeContract.IBindView mBindView) {
        this.mBindView = mBindView;
        this.mBindPhoneModel = new BindPhoneCodeModel();
    }

    @Override
    public void yzm(String phone) {
        mBindPhoneModel.yzm(phone, new OnHttpCallBack<String>() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onFaild(String errorMsg) {
                mBindView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void login(String phone, String pwd, String share, WxDetailBean wxDetailBean) {
        mBindPhoneModel.login(phone, pwd, share, wxDetailBean, new OnHttpBindSuccessCallBack() {
            @Override
            public void onSuccessful() {
                // By this point the model has already stored the login data, so the view only has
                // to navigate.
                mBindView.toLogin();
            }

            @Override
            public void onFaild(String errorMsg) {
                mBindView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void is_register(String phone) {
        mBindPhoneModel.is_register(phone, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The model delivers the bean as Object, so it is cast back to IsRegisterBean
                // here.
                mBindView.is_register((IsRegisterBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mBindView.showErrorMsg(errorMsg);
            }
        });
    }
}
