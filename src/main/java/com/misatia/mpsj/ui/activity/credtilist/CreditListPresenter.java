/*
 * Links the credit-list view to a CreditListModel it creates itself. Successful results are cast
 * back to CreditListBean, and failure text is sent to the view's error display.
 */
package com.misatia.mpsj.ui.activity.credtilist;

import com.misatia.mpsj.bean.CreditListBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class CreditListPresenter implements CreditListContract.IConfirmanorderPresenter {
    private final CreditListContract.IConfirmanorderModel mCreditListModel;
    private final CreditListContract.ICreditListView mCreditListView;

    public CreditListPresenter(CreditListContract.ICreditListView mCreditListView) {
        this.mCreditListView = mCreditListView;
        mCreditListModel = new CreditListModel();
    }

    @Override
    public void credit_list(String month, String page,String year) {
        mCreditListModel.credit_list(month, page,year, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast relies on the model passing only a CreditListBean on success. Any other
                // object would throw ClassCastException here.
                mCreditListView.credit_list((CreditListBean) object);
            }

            @Override
            public void onFaild(String msg) {
                mCreditListView.showErrorMsg(msg);
            }
        });
    }
}
