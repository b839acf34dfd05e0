/*
 * Renders coupon cards whose background depends on the coupon type, whether the user has received
 * the coupon, and whether its total is "-1". All six branches write the same three texts: the
 * deduct amount, a "满 … 元可用" condition built from that same deduct value, and the coupon name.
 * Types "0" and "1" choose the same backgrounds, and any other type uses yilingquxx_hy or
 * xianxia_hy.
 */
package com.misatia.mpsj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.VipPrerogativeBean;

import java.util.List;

/**
 * 优惠卷
 */
public class RlcKqAdapter extends BaseQuickAdapter<VipPrerogativeBean.DataBeanXXX.CouponBean, BaseViewHolder> {


    public RlcKqAdapter(List<VipPrerogativeBean.DataBeanXXX.CouponBean> data) {
        super(R.layout.item_mycentercoupon, data);
    }

    /**
     * getCoupontype() must be non-null, and so must getTotal() for coupons not yet received,
     * because equals is called on them.
     */
    @Override
    protected void convert(BaseViewHolder helper, final VipPrerogativeBean.DataBeanXXX.CouponBean item) {

        if (item.getCoupontype().equals("0")) {
            // A received coupon of this type always gets yilingquxs_hy, whatever its total.
            if (item.isIs_receive()) {//已领取
                helper.setBackgroundRes(R.id.rl_bg, R.mipmap.yilingquxs_hy)
                        .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                        .setText(R.id.condition1, item.getCouponname() + "");

            } else {//去领取
                // A total of "-1" picks xianshangbky; any other total, such as "100", picks
                // xianshang_hy.
                if (item.getTotal().equals("-1")) {
                    helper.setBackgroundRes(R.id.rl_bg, R.mipmap.xianshangbky)
                            .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                            .setText(R.id.condition1, item.getCouponname() + "");

                } else {
                    helper.setBackgroundRes(R.id.rl_bg, R.mipmap.xianshang_hy)
                            .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                            .setText(R.id.condition1, item.getCouponname() + "");

                }

            }
        } else if (item.getCoupontype().equals("1")) {//线上
            if (item.isIs_receive()) {//已领取
                helper.setBackgroundRes(R.id.rl_bg, R.mipmap.yilingquxs_hy)
                        .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                        .setText(R.id.condition1, item.getCouponname() + "");

            } else {//去领取
                if (item.getTotal().equals("-1")) {
                    helper.setBackgroundRes(R.id.rl_bg, R.mipmap.xianshangbky)
                            .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                            .setText(R.id.condition1, item.getCouponname() + "");

                } else {
                    helper.setBackgroundRes(R.id.rl_bg, R.mipmap.xianshang_hy)
                            .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                            .setText(R.id.condition1, item.getCouponname() + "");

                }

            }
        } else {
            // Any type other than "0" or "1", received, uses yilingquxx_hy.
            if (item.isIs_receive()) {//已领取
                helper.setBackgroundRes(R.id.rl_bg, R.mipmap.yilingquxx_hy)
                        .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                        .setText(R.id.condition1, item.getCouponname() + "");

            } else {//去领取
                // Both outcomes of the total check use xianxia_hy, so the total does not change
                // this card; for example, type "2" unreceived with total "-1" or "50" both give
                // xianxia_hy.
                if (item.getTotal().equals("-1")) {
                    helper.setBackgroundRes(R.id.rl_bg, R.mipmap.xianxia_hy)
                            .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                            .setText(R.id.condition1, item.getCouponname() + "");

                } else {
                    helper.setBackgroundRes(R.id.rl_bg, R.mipmap.xianxia_hy)
                            .setText(R.id.money, item.getDeduct() + "").setText(R.id.condition, "满" + item.getDeduct() + "元可用")
                            .setText(R.id.condition1, item.getCouponname() + "");

                }

            }
        }

    }
}
