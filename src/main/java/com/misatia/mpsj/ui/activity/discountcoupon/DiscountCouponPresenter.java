/*
 * Connects the coupon view to a DiscountCouponModel it creates and turns each model callback into
 * a view call. Listing results are cast to MycouponBean, claim success becomes a plain notice, and
 * both kinds of failure go to the same error display.
 */
package com.misatia.mpsj.ui.activity.discountcoupon;

import com.misatia.mpsj.bean.MycouponBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class DiscountCouponPresenter implements DiscountCouponContract.IDiscountCouponPresenter {
    private final DiscountCouponContract.IDiscountCouponModel mDiscountCouponModel;
    private final DiscountCouponContract.IDiscountCouponView mIDiscountCouponView;

    public DiscountCouponPresenter(DiscountCouponContract.IDiscountCouponView mIDiscountCouponView) {
        this.mIDiscountCouponView = mIDiscountCouponView;
        mDiscountCouponModel = new DiscountCouponModel();
    }

    @Override
    public void my_coupon() {
        mDiscountCouponModel.my_coupon(new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because the model's my_coupon passes only a MycouponBean on
                // success.
                mIDiscountCouponView.my_coupon((MycouponBean) object);
            }

            @Override
            public void onFaild(String msg) {
                mIDiscountCouponView.showErrorMsg(msg);
            }
        });
    }

    @Override
    public void coupon_receive(String coupon_id) {
        mDiscountCouponModel.coupon_receive(coupon_id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The result object is not passed on. The view is told only that the claim
                // succeeded.
                mIDiscountCouponView.coupon_receive();
            }

            @Override
            public void onFaild(String msg) {
                mIDiscountCouponView.showErrorMsg(msg);
            }
        });
    }
}
