/*
 * Connects the bank-selection view to SelectBankModel: each selectbank() call starts one request,
 * whose result is cast back to SelectBankBean for the view, while failure messages go to
 * showErrorMsg unchanged. The model is created in the constructor, so every presenter owns its
 * own.
 */
package com.misatia.mpsj.ui.activity.selectbank;

import com.misatia.mpsj.bean.SelectBankBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class SelectBankPresenter implements selectbankContract.IselectbankPresenter {
    private final selectbankContract.IselectbankView mIselectbankView;
    private final selectbankContract.IselectbankModel mIselectbankModel;

    public SelectBankPresenter(selectbankContract.IselectbankView mIselectbankView) {
        this.mIselectbankView = mIselectbankView;
        mIselectbankModel = new SelectBankModel();
    }

    @Override
    public void selectbank() {
        mIselectbankModel.selectbank(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because SelectBankModel only passes SelectBankBean instances to
                // onSuccessful.
                mIselectbankView.selectbank((SelectBankBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mIselectbankView.showErrorMsg(errorMsg);
            }
        });
    }
}
