/*
 * Connects a bind view to a BindModel that it creates itself. bind() forwards phone and code to
 * the model. The model's success callback becomes toLogin, and its failure callback becomes
 * showErrorMsg with the model's message text.
 */
package com.misatia.mpsj.ui.activity.bind;

import com.misatia.mpsj.callback.OnHttpBindSuccessCallBack;

public class BindPresenter implements BindContract.IBindPresenter {
    private final BindContract.IBindView mBindView;
    private final BindModel mBindModel;

    public BindPresenter(BindContract.IBindView loginView) {
        this.mBindView = loginView;
        this.mBindModel = new BindModel();
    }

    @Override
    public void bind(String phone, String share) {
        mBindModel.bind(phone,share, new OnHttpBindSuccessCallBack() {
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
}
