/*
 * Binds each recommended product from the cart response to a product card showing a tag flow row,
 * title, price, sales count and thumbnail. convert builds a new TagAdapter for every bound row and
 * stores it in a shared field. It then sizes the tag row by whether the entry has any tags. Taps
 * on the cart icon go to the listener set on the adapter.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class TuiJianAdapter extends BaseQuickAdapter<ShopCarListBean.DataBean.RecommandBean, BaseViewHolder> {

    /**
     * Holds the TagAdapter of the row bound most recently; each convert call replaces it.
     */
    private TagAdapter tagMyAdapter;

    public TuiJianAdapter(Context context, List<ShopCarListBean.DataBean.RecommandBean> list) {
        super(R.layout.item_showcommodity, list);

    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ShopCarListBean.DataBean.RecommandBean contentBean) {
        final TagFlowLayout viewById = baseViewHolder.getView(R.id.ftl_lsbj);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        // A failure while building the tag adapter is ignored here, and the sizing step below
        // still decides whether the row shows.
        try {
            tagMyAdapter = new TagAdapter(contentBean.getTags(),
                    LayoutInflater.from(GlobalApplication.getContext()));
            viewById.setAdapter(tagMyAdapter);
        } catch (Exception e) {
        }
        // With one or more tags the row wraps its content; with an empty list, or when getTags
        // throws (for example a null list), it is hidden and shrunk to 0x0 so it takes no space.
        try {
            if (contentBean.getTags().size() > 0) {
                // Resetting to WRAP_CONTENT matters because a recycled holder may still carry the
                // 0x0 size set for a tagless item.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewById.setLayoutParams(layoutParams);
                baseViewHolder.setVisible(R.id.ftl_lsbj, true);
            } else {
                baseViewHolder.setVisible(R.id.ftl_lsbj, false);
                layoutParams.height = 0;
                layoutParams.width = 0;
                viewById.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            baseViewHolder.setVisible(R.id.ftl_lsbj, false);
            layoutParams.height = 0;
            layoutParams.width = 0;
            viewById.setLayoutParams(layoutParams);
        }
        // The "" + prefix turns a null title into the text "null" rather than passing null to the
        // view.
        baseViewHolder
                .setText(R.id.tv_commodity, "" + contentBean.getTitle())
                .setText(R.id.tv_commoditymoney, "¥ " + contentBean.getMarketprice())
                .setText(R.id.tv_commoditynum, contentBean.getSales() + "人购买");
        Glide.with(GlobalApplication.getContext()).load(contentBean.getThumb()).into((ImageView) baseViewHolder.getView(R.id.iv_commodity));
        // Registers the cart icon as a child-click target so the adapter's item-child click
        // listener receives its taps.
        baseViewHolder.addOnClickListener(R.id.iv_commodityshopcar);
    }
}
