/*
 * Shows one goods entry of a refund order as just its thumbnail, loaded with Glide into the logo
 * view of item_orderdetailmoregoods.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OderRefundBean;

import java.util.List;

public class OrderRecRefundMoreGoodsAdapter extends BaseQuickAdapter<OderRefundBean.DataBean.GoodsBean, BaseViewHolder> {

    public OrderRecRefundMoreGoodsAdapter(Context context, List<OderRefundBean.DataBean.GoodsBean> data) {
        super(R.layout.item_orderdetailmoregoods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OderRefundBean.DataBean.GoodsBean contentBean) {
        // Loading through the application context ties the Glide request to the application
        // lifecycle rather than to an activity's.
        Glide.with(GlobalApplication.getContext()).load(contentBean.getThumb()).into((ImageView) baseViewHolder.getView(R.id.logo));


    }


}
