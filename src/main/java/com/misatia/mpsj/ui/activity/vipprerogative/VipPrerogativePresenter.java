/*
 * Forwards the view's requests to a VipPrerogativeModel that it builds itself, and sends each
 * result back to the view. Successful payloads go to the view method with the same name, and every
 * failure goes to showErrorMsg.
 */
package com.misatia.mpsj.ui.activity.vipprerogative;

import com.misatia.mpsj.bean.VipPrerogativeBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class VipPrerogativePresenter implements VipPrerogativeContract.VipPrerogativePresenter{
    private final VipPrerogativeContract.VipPrerogativeView mVipPrerogativeView;
    private final VipPrerogativeContract.VipPrerogativeModel mVipPrerogativeModel;
    public   VipPrerogativePresenter(VipPrerogativeContract.VipPrerogativeView VipPrerogativeView){
        this.mVipPrerogativeView=VipPrerogativeView;
        this.mVipPrerogativeModel = new VipPrerogativeModel();
    }
    @Override
    public void get_power() {
        mVipPrerogativeModel.get_power(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The callback passes a plain Object, so this cast depends on the model's
                // get_power handing over its VipPrerogativeBean unchanged.
                mVipPrerogativeView.get_power((VipPrerogativeBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mVipPrerogativeView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void coupon_receive(String c_id) {
        mVipPrerogativeModel.coupon_receive(c_id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The TestBean returned on success is dropped, and the view is only told that the
                // coupon was received.
                mVipPrerogativeView.coupon_receive();
            }

            @Override
            public void onFaild(String errorMsg) {
                mVipPrerogativeView.showErrorMsg(errorMsg);
            }
        });
    }
}
