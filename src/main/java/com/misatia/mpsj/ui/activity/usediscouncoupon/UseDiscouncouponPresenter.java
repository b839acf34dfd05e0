/*
 * Links the coupon activity to UseDiscouncouponModel: it starts the coupon request and passes
 * either the parsed list or the error text back to the view. It creates its own model.
 */
package com.misatia.mpsj.ui.activity.usediscouncoupon;

import com.misatia.mpsj.bean.UseDiscouncouponBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class UseDiscouncouponPresenter implements UseDiscouncouponContract.IUseDiscouncouponPresenter {

    // 业务逻辑交互处理层对象,拿 Model 层的数据
    private final UseDiscouncouponModel mBindPhoneModel;

    // 将 View 的对象从外面传进来
    private final UseDiscouncouponContract.IUseDiscouncouponView mUseDiscouncouponView;

    public UseDiscouncouponPresenter(UseDiscouncouponContract.IUseDiscouncouponView mUseDiscouncouponView) {
        this.mUseDiscouncouponView = mUseDiscouncouponView;
        mBindPhoneModel = new UseDiscouncouponModel();
    }

    @Override
    public void my_coupon(String money, String goods_ids) {
        mBindPhoneModel.my_coupon(money, goods_ids, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The cast holds because the model only ever passes a UseDiscouncouponBean to
                // onSuccessful.
                mUseDiscouncouponView.my_coupon((UseDiscouncouponBean) object);
            }

            @Override
            public void onFaild(String errorMsg) {
                mUseDiscouncouponView.showErrorMsg(errorMsg);
            }
        });
    }
}
