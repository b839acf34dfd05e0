/*
 * Relays the address-only confirmation screen's requests to ConfirmanorderMoreModel and maps each
 * result back to the view. Every method passes its arguments through with an anonymous callback. A
 * success goes to the matching view method and a failure text goes to showErrorMsg. The model
 * delivers both on the main thread.
 */
package com.misatia.mpsj.ui.activity.ConfirmanordermoreActivity;

import com.misatia.mpsj.bean.ConfirmanorderMoreBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.callback.OnHttpConfirmanOrderMoreCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpSubmitOrderCallBack;

public class ConfirmanorderMorePresenter implements ConfirmanorderMoreContract.IConfirmanorderPresenter {
    private final ConfirmanorderMoreContract.IConfirmanorderView mConfirmanorderView;
    /**
     * Built in the constructor rather than passed in, so this presenter always talks to a
     * ConfirmanorderMoreModel.
     */
    private final ConfirmanorderMoreModel mConfirmanorderMoreModel;

    public ConfirmanorderMorePresenter(ConfirmanorderMoreContract.IConfirmanorderView IConfirmanorderView) {
        mConfirmanorderView = IConfirmanorderView;
        mConfirmanorderMoreModel = new ConfirmanorderMoreModel();
    }

    @Override
    public void confirmanorder(String address_id) {
        // Only the address goes down. The remaining confirm fields are sent empty by the model.
        mConfirmanorderMoreModel.confirmanorder(address_id, new OnHttpConfirmanOrderMoreCallBack() {
            @Override
            public void onSuccessful(ConfirmanorderMoreBean confirmanorderBean) {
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
        // All nine submit arguments pass through unchanged. The model adds the token and the fixed
        // Android value itself.
        mConfirmanorderMoreModel.submitorder(address_id,coupon_id,dispatch_id,goods_id,is_cart,money,optionid,remark,total, new OnHttpSubmitOrderCallBack() {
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
        // The argument order stays money then goods_id all the way to the model.
        mConfirmanorderMoreModel.used_coupon_count(money, goods_id, new OnHttpObjectCallBack() {
            @Override
            public void onSuccessful(Object object) {
                // The count itself is discarded. Reaching this callback already means the model
                // saw a positive count.
                mConfirmanorderView.used_coupon_count();
            }

            @Override
            public void onFaild(String errorMsg) {
                mConfirmanorderView.showErrorMsg(errorMsg);
            }
        });
    }
}
