/*
 * Shows one refund's status. It reads orderid and goodsid from the launching intent and asks its
 * presenter for the refund details. It then writes the returned status text into tv_state or shows
 * a failure as a toast.
 */
package com.misatia.mpsj.ui.activity.detailsoftherefund;

import android.os.Bundle;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.utils.ToastUtils;

public class DetailSofThereFundActivity extends BaseCompatActivity implements DetailSofThereFundContract.IDetailSofThereFundView {
    private String goodsid;
    private String orderid;
    private DetailSofThereFundPresenter detailSofThereFundPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailsoftherefund;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        goodsid = getIntent().getStringExtra("goodsid");
        orderid = getIntent().getStringExtra("orderid");
        detailSofThereFundPresenter = new DetailSofThereFundPresenter(this);
        // The request starts during initView. An extra missing from the intent is passed on as
        // null.
        detailSofThereFundPresenter.initRefund(orderid,goodsid);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void initRefund(String state) {
        ((TextView) findViewById(R.id.tv_state)).setText(state);
    }
}
