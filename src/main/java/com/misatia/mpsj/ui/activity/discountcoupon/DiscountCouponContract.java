/*
 * Declares the coupon screen's roles: loading the user's coupons and claiming one coupon by id.
 * Each model call answers through an object callback, and the view receives the coupon bean, a
 * bare claim notice, or error text.
 */
package com.misatia.mpsj.ui.activity.discountcoupon;

import com.misatia.mpsj.bean.MycouponBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

interface DiscountCouponContract {
    interface IDiscountCouponView {
        void my_coupon(MycouponBean mycouponBean);
        void coupon_receive();
        void showErrorMsg(String msg);
    }

    interface IDiscountCouponPresenter {
        void my_coupon();
        void coupon_receive(String coupon_id);
    }

    interface IDiscountCouponModel {
        void my_coupon(OnHttpObjectCallBack httpObjectCallBack);
        void coupon_receive(String coupon_id,OnHttpObjectCallBack httpObjectCallBack);
    }
}
