/*
 * Renders coupon entries in the shared coupon layout, choosing an enabled or disabled look for
 * each entry from its used flag and marking one row as selected. The selected row is named by a
 * position string in isselect, which callers change through setSelect. The adapter does not
 * refresh itself when that changes, so rows redraw only after a notify call.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.UseDiscouncouponBean;

import java.util.List;

public class UseDiscouncouponFragmentYAdapter extends BaseQuickAdapter<UseDiscouncouponBean.DataBean.YBean, BaseViewHolder> {

    private final Context context;
    private RecyclerView view;
    /**
     * Adapter position as a decimal string, for example "2"; a value matching no position, such as
     * "-1", leaves every radio unselected.
     */
    private String isselect;

    public UseDiscouncouponFragmentYAdapter(Context context, List<UseDiscouncouponBean.DataBean.YBean> data, String isselect) {
        super(R.layout.item_usediscounpon, data);
        this.context = context;
        this.isselect = isselect;

    }
    /**
     * Only stores the value; call notifyDataSetChanged or a targeted notify afterwards so rows
     * already bound show the new selection.
     */
    public void setSelect(String select) {
        this.isselect = select;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UseDiscouncouponBean.DataBean.YBean yBean) {

        // A used value of "1" gives the disabled background with the radio hidden; any other value
        // gives the enabled background and shows the radio.
        if (yBean.getUsed().equals("1")) {
            baseViewHolder
                    .setBackgroundRes(R.id.bg, R.mipmap.left2dise)
                    .setVisible(R.id.nouse, true)
                    .setVisible(R.id.iv_radio, false);
        } else {
            baseViewHolder
                    .setBackgroundRes(R.id.bg, R.mipmap.leftdise)
                    .setVisible(R.id.nouse, false)
                    .setVisible(R.id.iv_radio, true);
        }
        // Compares against the holder's current adapter position, so with isselect "2" only the
        // third row gets the filled radio; both branches set the image so a recycled holder never
        // keeps the previous row's state.
        if (isselect.equals(""+baseViewHolder.getAdapterPosition())) {
            baseViewHolder.setImageResource(R.id.iv_radio,R.mipmap.radios);
        }else {
            baseViewHolder.setImageResource(R.id.iv_radio,R.mipmap.radion);
        }
        baseViewHolder
                .setText(R.id.tv_text, "" + yBean.getDisplay_title())
                .setText(R.id.tv_money, "" + yBean.getDeduct())
                .setText(R.id.tv_tj, "满" + yBean.getEnough() + "可用")
                .setText(R.id.tv_titel, yBean.getDeduct() + "元现金券")
                .setText(R.id.tv_time, yBean.getStart_time() + "-" + yBean.getEnd_time());
    }
}
