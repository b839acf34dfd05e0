/*
 * Lists the goods of one order group. Each row shows a thumbnail, title, specification, current
 * price, struck-through old price and quantity, plus a clickone button whose taps go to the
 * item-child-click listener that OderInfoAdapter sets. The order status and the group's refund
 * status, both strings fixed at construction, decide whether the button area shows and which label
 * it carries.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OrderInfoBean;

import java.util.List;

public class OderInfoListAdapter extends BaseQuickAdapter<OrderInfoBean.DataBean.GoodsBean.ListsBean, BaseViewHolder> {

    private String status;
    private Activity mActivity;
    /**
     * Group refund status as a string: "0" when no refund has been started, "1" shown as under
     * review, "2" shown as processed.
     */
    private String refund_status;

    public OderInfoListAdapter(Context context, List<OrderInfoBean.DataBean.GoodsBean.ListsBean> datas, String status, Activity mActivity, String refund_status) {
        super(R.layout.item_neworderinfo, datas);
        this.mActivity = mActivity;
        this.status = status;
        this.refund_status = refund_status;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrderInfoBean.DataBean.GoodsBean.ListsBean contentBean) {
        Glide.with(GlobalApplication.getContext())
                .load(contentBean.getThumb())
                .into((ImageView) baseViewHolder.getView(R.id.img));

        TextView tv = (TextView) baseViewHolder.getView(R.id.tv_oldmoney);
        // The flag is OR-ed into the existing paint flags, so other flags stay set, and setting it
        // on every bind keeps recycled rows struck through.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        baseViewHolder.setText(R.id.tv_name, contentBean.getTitle())
                .setText(R.id.specification, contentBean.getGo_title())
                .setText(R.id.tv_newmoney, "¥" + contentBean.getPrice())
                .setText(R.id.tv_oldmoney, "¥" + contentBean.getOldprice())
                .setText(R.id.num, "x" + contentBean.getTotal());
        // Registers clickone so its taps reach OderInfoAdapter's OnItemChildClickListener with
        // this row's position.
        baseViewHolder.addOnClickListener(R.id.clickone);

        // Statuses "0" and "-1" hide the button area, and OderInfoAdapter also ignores clickone
        // for them.
        if (status.equals("0")) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
        } else if (status.equals("-1")) {
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.GONE);
        } else if (status.equals("4") || status.equals("5")) {
            // Statuses "4" and "5" label the button 再次购买 (buy again) and leave rl_click at its
            // layout visibility.
            baseViewHolder.setText(R.id.clickone, "再次购买");
        } else {
            // Every other status shows the button, labelled by refund status. With refund status
            // "0", it reads 申请售后 (apply for after-sales) for a status "3" order and 申请退款 (apply
            // for refund) otherwise; "1" reads 审核中 and "2" reads 已处理. Any other refund value keeps
            // the layout's text.
            baseViewHolder.getView(R.id.rl_click).setVisibility(View.VISIBLE);
            if (refund_status.equals("0")) {
                if (status.equals("3")) {
                    baseViewHolder.setText(R.id.clickone, "申请售后");
                } else {
                    baseViewHolder.setText(R.id.clickone, "申请退款");
                }

            } else if (refund_status.equals("1")) {
                baseViewHolder.setText(R.id.clickone, "审核中");
            } else if (refund_status.equals("2")) {
                baseViewHolder.setText(R.id.clickone, "已处理");
            }

        }

    }

}
