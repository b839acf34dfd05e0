/*
 * Defines the presenter, view and model roles for a confirmation flow whose confirm call takes
 * only an address. Submission and coupon counting keep the same arguments as the other
 * confirmation flow. The view receives a ConfirmanorderMoreBean instead of a ConfirmanorderBean.
 */
package com.misatia.mpsj.ui.activity.ConfirmanordermoreActivity;

import com.misatia.mpsj.bean.ConfirmanorderMoreBean;
import com.misatia.mpsj.bean.SubmitorderBean;
import com.misatia.mpsj.callback.OnHttpConfirmanOrderMoreCallBack;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;
import com.misatia.mpsj.callback.OnHttpSubmitOrderCallBack;

public class ConfirmanorderMoreContract {
    interface IConfirmanorderPresenter {
        /**
         * Only the address is supplied. The model fills the goods, option and total fields with
         * empty strings.
         */
        void confirmanorder(String address_id);
        void submitorder(String address_id, String coupon_id, String dispatch_id, String goods_id, String is_cart, String money, String optionid, String remark, String total);
        void used_coupon_count(String money, String goods_id);
    }

    interface IConfirmanorderView {
        void confirmanorder(ConfirmanorderMoreBean bean);
        void submitorder(SubmitorderBean bean);
        void used_coupon_count();
        void showErrorMsg(String msg);
    }

    public interface IConfirmanorderModel {
        void confirmanorder(String address_id, OnHttpConfirmanOrderMoreCallBack callBack);
        void submitorder(String address_id, String coupon_id, String dispatch_id, String goods_id, String is_cart, String money, String optionid, String remark, String total, OnHttpSubmitOrderCallBack callBack);
        void used_coupon_count(String money, String goods_id, OnHttpObjectCallBack callBack);
    }
}
