/*
 * Renders recharge amount options, each showing the credited amount, the amount to pay and an
 * optional discount badge, and highlights the row whose adapter position matches a stored string.
 * That string is the only selection state; the constructor or setPositionData sets it, and it is
 * read each time a row is bound.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.RechargeAmountBean;

import java.util.List;

/**
 * 充值
 */
public class RechargeAdapter extends BaseQuickAdapter<RechargeAmountBean.DataBean, BaseViewHolder> {
    private RecyclerView view;
    private boolean isselect = false;
    private final Context context;
    /**
     * The selected row index is kept as text, such as "0" for the first row, and compared with
     * each row's adapter position turned into a string.
     */
    private String mposition;

    public RechargeAdapter(Context context, List<RechargeAmountBean.DataBean> listsBeans, String position) {
        super(R.layout.item_charge_item, listsBeans);
        this.context = context;
        mposition = position;
    }

    /**
     * convert reads the value at bind time, so the new selection shows only on rows bound after
     * this call.
     */
    public void setPositionData(String position) {
        mposition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RechargeAmountBean.DataBean item) {
        helper.setText(R.id.tv_money, item.getActual() + "元")
                .setText(R.id.tv_paymoney, "实付款:" + item.getPayment());
        // The badge shows only when preferential is exactly "1".
        if (item.getPreferential().equals("1")) {
            helper.setVisible(R.id.iv_youhui, true);
        } else {
            helper.setVisible(R.id.iv_youhui, false);

        }

        // For example, mposition "2" matches the third row, which gets #bc0000 text and
        // backgroundred4pink; every other row is reset to #222222 and backgroundred4, which
        // recycled rows need.
        if (mposition.equals(helper.getAdapterPosition() + "")) {
            helper.setTextColor(R.id.tv_money, Color.parseColor("#bc0000"));
            helper.setTextColor(R.id.tv_paymoney, Color.parseColor("#bc0000"));
            helper.setBackgroundRes(R.id.bg, R.drawable.backgroundred4pink);
        } else {
            helper.setTextColor(R.id.tv_money, Color.parseColor("#222222"));
            helper.setTextColor(R.id.tv_paymoney, Color.parseColor("#222222"));
            helper.setBackgroundRes(R.id.bg, R.drawable.backgroundred4);
        }

    }
}
