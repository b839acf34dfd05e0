/*
 * Groups the three roles of the order-confirmation screen. The screen calls the presenter with
 * plain string arguments, and the presenter passes them with a callback to the model. The result
 * comes back through the view's methods. Each presenter method has a model counterpart that takes
 * the same arguments plus a callback. View methods receive either the parsed bean or an error
 * text.
 */
package com.misatia.mpsj.ui.activity.ConfirmanorderActivity;

import com.misatia.mpsj.bean.ConfirmanorderBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.callback.OnHttpConfirmanOrderCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpSubmitOrderCallBack;

public class ConfirmanorderContract {
    interface IConfirmanorderPresenter {
        void confirmanorder(String address_id, String total, String goods_id, String optionid);
        void submitorder(String address_id, String coupon_id, String dispatch_id, String goods_id, String is_cart, String money, String optionid, String remark, String total);
        void used_coupon_count(String money, String goods_id);
    }

    interface IConfirmanorderView {
        void confirmanorder(ConfirmanorderBean bean);
        void submitorder(SubmitorderBean bean);
        /**
         * Takes no arguments because the coupon count is not passed on. Being called means the
         * model found at least one usable coupon.
         */
        void used_coupon_count();
        void showErrorMsg(String msg);
    }

    public interface IConfirmanorderModel {
        void confirmanorder(String address_id, String total, String goods_id, String optionid, OnHttpConfirmanOrderCallBack callBack);
        void submitorder(String address_id, String coupon_id, String dispatch_id, String goods_id, String is_cart, String money, String optionid, String remark, String total, OnHttpSubmitOrderCallBack callBack);
        void used_coupon_count(String money, String goods_id, OnHttpObjectCallBack callBack);
    }
}
