/*
 * Relays phone-binding requests from the view to a BindPhoneModel it creates itself, and routes
 * each async result back to that view. Each of the three operations passes the view's inputs
 * straight to the model with a callback. Every failure goes to showErrorMsg, while successes go to
 * toLogin, to is_register or nowhere.
 */
package com.misatia.mpsj.ui.activity.bindphone;

import com.misatia.mpsj.bean.IsRegisterBean;
import com.misatia.mpsj.bean.WxDetailBean;
import com.misatia.mpsj.callback.OnHttpBindSuccessCallBack;
import com.misatia.mpsj.callback.OnHttpCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class BindPhonePresenter implements BindPhoneContract.IBindPresenter{
    private final BindPhoneContract.IBindView mBindView;
    private final BindPhoneModel mBindPhoneModel;

    public BindPhonePresenter(BindPhoneContract.IBindView iBindView) {
        mBindView = iBindView;
        mBindPhoneModel = new BindPhoneModel();
    }

    @Override
    public void yzm(String mobile) {
        // A successful code request changes nothing on screen; only an error message reaches the
        // view.
        mBindPhoneModel.yzm(mobile, new OnHttpCallBack<String>() {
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
    public void login(String mobile, String fy_bind_mpsj_yzm, String inv, WxDetailBean wxDetailBean) {
        mBindPhoneModel.login(mobile, fy_bind_mpsj_yzm, inv, wxDetailBean, new OnHttpBindSuccessCallBack() {
            @Override
            public void onSuccessful() {
                mBindView.toLogin();
            }

            @Override
            public void onFaild(String errorMsg) {
                mBindView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void is_register(String mobile) {
        mBindPhoneModel.is_register(mobile, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The model is expected to hand back an IsRegisterBean; any other object type
                // makes this cast throw ClassCastException.
                mBindView.is_register((IsRegisterBean)object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mBindView.showErrorMsg(errorMsg);
            }
        });
    }
}
