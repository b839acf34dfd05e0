/*
 * Declares the view, presenter and model roles for the coupon screen. The presenter sends money
 * and goods_ids to the model, and the model's callback result goes to the view as a
 * UseDiscouncouponBean or as error text.
 */
package com.misatia.mpsj.ui.activity.usediscouncoupon;

import com.misatia.mpsj.bean.UseDiscouncouponBean;
import com.misatia.mpsj.callback.OnHttpObjectCallBack;

public class UseDiscouncouponContract {



    //view显示结果
    interface IUseDiscouncouponView {
        void showErrorMsg(String msg);
        void my_coupon(UseDiscouncouponBean useDiscouncouponBean);
    }

    // 定义 Presenter 应该做什么
    interface IUseDiscouncouponPresenter {
        void my_coupon(String money, String goods_ids);
    }

    // 定义 Model发送网络请求
    public interface IUseDiscouncouponModel {
        /**
         * On success the listener receives a plain Object, which the presenter casts back to
         * UseDiscouncouponBean.
         */
        void my_coupon(String money, String goods_ids, OnHttpObjectCallBack listener);//http请求自定义回调
    }
}
