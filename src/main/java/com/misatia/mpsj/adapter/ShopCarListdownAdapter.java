/*
 * Binds each cart item bean to an item_shopcar row. The row shows a struck-through original price,
 * the market price, title, quantity, option title, a radio icon for the item's isSelect flag, and
 * a thumbnail loaded with Glide. The subtract, add, select and delete controls are registered as
 * child-click views, so the enclosing adapter's OnItemChildClickListener receives them together
 * with the row position.
 */
package com.misatia.mpsj.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ShopCarListBean;

import java.util.List;

public class ShopCarListdownAdapter extends BaseItemDraggableAdapter<ShopCarListBean.DataBean.CartBean.ListsBean, BaseViewHolder> {
    private RecyclerView view;

    /**
     * The isselect argument is not stored; the radio icon reads each bean's own flag.
     */
    public ShopCarListdownAdapter(List<ShopCarListBean.DataBean.CartBean.ListsBean> data, boolean isselect) {
        super(R.layout.item_shopcar, data);
    }

    /**
     * Has no effect, because the displayed selection comes only from the beans.
     */
    public void setDataSelect(boolean isselect) {
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ShopCarListBean.DataBean.CartBean.ListsBean contentBean) {
        TextView tv_oldmoney = baseViewHolder.getView(R.id.tv_oldmoney);
        // ORs in the strike-through flag so the paint's other flags are kept.
        tv_oldmoney.getPaint().setFlags(tv_oldmoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_oldmoney.setText("¥" + contentBean.getProductprice());
        baseViewHolder.setText(R.id.titel, "" + contentBean.getTitle())
                .setText(R.id.tv_money, "¥" + contentBean.getMarketprice())
                .setText(R.id.et_num, "" + contentBean.getTotal());
        // A null or empty option title writes an empty string, so a reused row does not keep the
        // previous item's text.
        if (contentBean.getOptiontitle() != null && !contentBean.getOptiontitle().equals("")) {
            baseViewHolder.setText(R.id.style, "" + contentBean.getOptiontitle());
        } else {
            baseViewHolder.setText(R.id.style, "");
        }
        // radios marks a selected item and radion an unselected one.
        if (contentBean.isSelect()) {
            baseViewHolder.setImageResource(R.id.select, R.mipmap.radios);
        } else {
            baseViewHolder.setImageResource(R.id.select, R.mipmap.radion);
        }
        Glide.with(GlobalApplication.getContext())
                .load(contentBean.getThumb())
                .into((ImageView) baseViewHolder.getView(R.id.iv_logo));
        // These ids must match the cases in ShopCarListAdapter's click switch for taps to be
        // handled.
        baseViewHolder.addOnClickListener(R.id.tv_subtract)
                .addOnClickListener(R.id.tv_add)
                .addOnClickListener(R.id.select)
                .addOnClickListener(R.id.delete);


    }


}
