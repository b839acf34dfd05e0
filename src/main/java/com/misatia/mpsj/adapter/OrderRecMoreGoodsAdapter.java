/*
 * Shows one goods entry of an order as just its thumbnail, loaded with Glide into the logo view of
 * item_orderdetailmoregoods.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.OrderBean;

import java.util.List;

public class OrderRecMoreGoodsAdapter extends BaseQuickAdapter<OrderBean.DataBean.ListsBeanX.GoodsBean.ListsBean, BaseViewHolder> {

    public OrderRecMoreGoodsAdapter(Context context, List<OrderBean.DataBean.ListsBeanX.GoodsBean.ListsBean> data) {
        super(R.layout.item_orderdetailmoregoods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderBean.DataBean.ListsBeanX.GoodsBean.ListsBean contentBean) {
        // Glide is bound to the application context, so the load follows the application lifecycle
        // rather than any single activity's.
        Glide.with(GlobalApplication.getContext()).load(contentBean.getThumb()).into((ImageView) baseViewHolder.getView(R.id.logo));


    }


}
