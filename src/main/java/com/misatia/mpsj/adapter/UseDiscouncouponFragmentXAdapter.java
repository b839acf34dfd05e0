/*
 * Renders coupon entries in the shared coupon item layout, always in the disabled style, with text
 * for title, deduction amount, minimum spend and validity range.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.UseDiscouncouponBean;

import java.util.List;

public class UseDiscouncouponFragmentXAdapter extends BaseQuickAdapter<UseDiscouncouponBean.DataBean.NBean, BaseViewHolder> {

    private final Context context;
    private RecyclerView view;

    public UseDiscouncouponFragmentXAdapter(Context context, List<UseDiscouncouponBean.DataBean.NBean> data) {
        super(R.layout.item_usediscounpon, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UseDiscouncouponBean.DataBean.NBean nBean) {
        // No field of the bean is checked here, so every row gets the grey background, the nouse
        // marker shown and the radio hidden.
        baseViewHolder
                .setBackgroundRes(R.id.bg, R.mipmap.left2dise)
                .setVisible(R.id.nouse, true)
                .setVisible(R.id.iv_radio, false);
        baseViewHolder
                .setText(R.id.tv_text, "" + nBean.getDisplay_title())
                .setText(R.id.tv_money, "" + nBean.getDeduct())
                .setText(R.id.tv_tj, "满" + nBean.getEnough() + "可用")
                .setText(R.id.tv_titel, nBean.getDeduct() + "元现金券")
                .setText(R.id.tv_time, nBean.getStart_time() + "-" + nBean.getEnd_time());
    }
}
