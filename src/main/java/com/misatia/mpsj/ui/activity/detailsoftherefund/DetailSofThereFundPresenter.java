package com.misatia.mpsj.ui.activity.detailsoftherefund;

import com.misatia.mpsj.callback.OnHttpCallBack;

public class DetailSofThereFundPresenter implements DetailSofThereFundContract.IDetailSofThereFundPresenter {
    private final DetailSofThereFundContract.IDetailSofThereFundView mDetailSofThereFundView;
    private final DetailSofThereFundContract.IDetailSofThereFundModel mDetailSofThereFunModel;

    public DetailSofThereFundPresenter(DetailSofThereFundContract.IDetailSofThereFundView mDetailSofThereFundView){
        this.mDetailSofThereFundView = mDetailSofThereFundView;
        // The presenter creates its model itself and keeps the view for its whole lifetime.
        mDetailSofThereFunModel = new DetailSofThereFunModel();
    }

    @Override
    public void initRefund(String orderid, String goodsid) {
        // Success carries no data, which is why the view's initRefund takes no arguments.
        mDetailSofThereFunModel.initRefund(orderid, goodsid, new OnHttpCallBack() {
            @Override
            public void onSuccessful() {
                mDetailSofThereFundView.initRefund();
            }

            @Override
            public void onFaild(String string) {

            }
        });
    }
}
