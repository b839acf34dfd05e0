/*
 * Connects the confirmation screen to its model. Each call passes its arguments straight to
 * ConfirmanorderModel with an anonymous callback. That callback routes a success to the view
 * method of the same name and any failure text to showErrorMsg. Because the model observes on the
 * main thread, the view methods are invoked there. No state is kept besides the view and the
 * model.
 */
package com.misatia.mpsj.ui.activity.ConfirmanorderActivity;

import com.misatia.mpsj.bean.ConfirmanorderBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.callback.OnHttpConfirmanOrderCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpSubmitOrderCallBack;

public class ConfirmanorderPresenter implements ConfirmanorderContract.IConfirmanorderPresenter {
    private final ConfirmanorderContract.IConfirmanorderView mConfirmanorderView;
    /**
     * Created in the constructor, so each presenter owns its own model instance. No other model
     * can be supplied.
     */
    private final ConfirmanorderModel mConfirmanorderModel;

    public ConfirmanorderPresenter(ConfirmanorderContract.IConfirmanorderView IConfirmanorderView) {
        mConfirmanorderView = IConfirmanorderView;
        mConfirmanorderModel = new ConfirmanorderModel();
    }

    @Override
    public void confirmanorder(String address_id, String total, String goods_id, String optionid) {
        // Arguments are forwarded in the same order the contract declares them: address, total,
        // goods, option.
        mConfirmanorderModel.confirmanorder(address_id,total,goods_id,optionid, new OnHttpConfirmanOrderCallBack() {
            @Override
            public void onSuccessful(ConfirmanorderBean confirmanorderBean) {
                mConfirmanorderView.confirmanorder(confirmanorderBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mConfirmanorderView.showErrorMsg(errorMsg);

            }
        });
    }

    @Override
    public void submitorder(String address_id, String coupon_id, String dispatch_id, String goods_id, String is_cart, String money, String optionid, String remark, String total) {
        mConfirmanorderModel.submitorder(address_id,coupon_id,dispatch_id,goods_id,is_cart,money,optionid,remark,total, new OnHttpSubmitOrderCallBack() {
            @Override
            public void onSuccessful(SubmitorderBean submitorderBean) {
                mConfirmanorderView.submitorder(submitorderBean);
            }

            @Override
            public void onFaild(String errorMsg) {
                mConfirmanorderView.showErrorMsg(errorMsg);
            }
        });
    }

    @Override
    public void used_coupon_count(String money, String goods_id) {
        mConfirmanorderModel.used_coupon_count(money, goods_id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The coupon bean is dropped. The view is told only that at least one coupon is
                // usable, because the model turns a zero count into a failure.
                mConfirmanorderView.used_coupon_count();
            }

            @Override
            public void onFaild(String errorMsg) {
                // Covers transport errors, a non-zero status and the no-coupons case alike. The
                // view cannot tell them apart except by the text.
                mConfirmanorderView.showErrorMsg(errorMsg);
            }
        });
    }
}
