/*
 * Passes a refund detail request from the view to a DetailSofThereFunModel that it builds itself.
 * It then routes the model's callback results back to the view.
 */
package com.misatia.mpsj.ui.activity.detailsoftherefund;

import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class DetailSofThereFundPresenter implements DetailSofThereFundContract.IDetailSofThereFundPresenter {
    private final DetailSofThereFundContract.IDetailSofThereFundView mDetailSofThereFundView;
    private final DetailSofThereFundContract.IDetailSofThereFundModel mDetailSofThereFunModel;

    public DetailSofThereFundPresenter(DetailSofThereFundContract.IDetailSofThereFundView mDetailSofThereFundView){
        this.mDetailSofThereFundView = mDetailSofThereFundView;
        mDetailSofThereFunModel = new DetailSofThereFunModel();
    }

    @Override
    public void initRefund(String orderid, String goodsid) {
        // Success carries the refund's state text.
        mDetailSofThereFunModel.initRefund(orderid, goodsid, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object state) {
                // The String cast matches the model, which hands over data.status_name as a
                // String.
                mDetailSofThereFundView.initRefund((String) state);
            }

            @Override
            public void onFaild(String string) {
                // Failure text is passed to the view unchanged.
                mDetailSofThereFundView.showErrorMsg(string);

            }
        });
    }
}
