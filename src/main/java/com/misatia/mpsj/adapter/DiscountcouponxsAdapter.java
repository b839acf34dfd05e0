/*
 * Fills item_discountcouponuse rows from coupon entries, showing the title, text, deduction,
 * threshold and validity range. Each row shows exactly one of three markers, gouse, nodate or
 * nouse, and the left background is chosen from the used flag and the status flag. When used is
 * "0", status true shows gouse with leftdise and status false shows nodate with left2dise. Any
 * other used value shows nouse with left2dise. Every branch sets rightdise on the right side.
 */
package com.misatia.mpsj.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.MycouponBean;

import java.util.List;

public class DiscountcouponxsAdapter extends BaseQuickAdapter<MycouponBean.DataBean.CouponBean, BaseViewHolder> {

    private RecyclerView view;

    public DiscountcouponxsAdapter(List<MycouponBean.DataBean.CouponBean> data) {
        super(R.layout.item_discountcouponuse, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MycouponBean.DataBean.CouponBean contentBean) {
        // Every bind sets all text colors and backgrounds again, because recycled holders would
        // otherwise keep styling from an earlier row.
        baseViewHolder.setTextColor(R.id.tv_money, Color.parseColor("#ffffff"))
                .setTextColor(R.id.tv_tj, Color.parseColor("#ffffff"))
                .setTextColor(R.id.tv_titel, Color.parseColor("#292929"))
                .setTextColor(R.id.tv_fuhao, Color.parseColor("#ffffff"))
                .setTextColor(R.id.tv_text, Color.parseColor("#6d6d6d"))
                .setTextColor(R.id.tv_time, Color.parseColor("#b6b6b6"))
                .setBackgroundRes(R.id.gouse, R.drawable.backgroundred)
                .setTextColor(R.id.tv_gouse, Color.parseColor("#bc0000"))
                .setBackgroundRes(R.id.nouse, R.mipmap.uselab);
        baseViewHolder.setText(R.id.tv_text, "" + contentBean.getDisplay_title())
                .setText(R.id.tv_money, "" + contentBean.getDeduct())
                .setText(R.id.tv_tj, "满" + contentBean.getEnough() + "可用")
                .setText(R.id.tv_titel, "" + contentBean.getCouponname())
                .setText(R.id.tv_time, contentBean.getStart_time() + "-" + contentBean.getEnd_time());
        // A null used value throws here; only "0" is counted as unused.
        if (contentBean.getUsed().equals("0")) {
            // isStatus is checked only for unused coupons, and a used coupon shows nouse whatever
            // its status.
            if (contentBean.isStatus()) {
                baseViewHolder.setVisible(R.id.gouse, true)
                        .setVisible(R.id.nouse, false)
                        .setVisible(R.id.nodate, false);
                baseViewHolder.setBackgroundRes(R.id.bg, R.mipmap.leftdise);
                baseViewHolder.setBackgroundRes(R.id.rl_rightbg, R.mipmap.rightdise);
            } else {
                baseViewHolder.setVisible(R.id.gouse, false)
                        .setVisible(R.id.nouse, false)
                        .setVisible(R.id.nodate, true);
                baseViewHolder.setBackgroundRes(R.id.bg, R.mipmap.left2dise);
                baseViewHolder.setBackgroundRes(R.id.rl_rightbg, R.mipmap.rightdise);

            }
        } else {
            // All three visibility calls run in each branch, so no marker set by a recycled row is
            // left showing.
            baseViewHolder.setVisible(R.id.gouse, false)
                    .setVisible(R.id.nouse, true)
                    .setVisible(R.id.nodate, false);
            baseViewHolder.setBackgroundRes(R.id.bg, R.mipmap.left2dise);
            baseViewHolder.setBackgroundRes(R.id.rl_rightbg, R.mipmap.rightdise);
        }

    }


}
