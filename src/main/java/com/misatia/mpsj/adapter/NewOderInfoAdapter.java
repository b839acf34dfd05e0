/*
 * Inflates an item_orderinfoup row for each goods entry of an order, but binds no data into it,
 * because convert returns at once.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.OrderInfoBean;

import java.util.List;

public class NewOderInfoAdapter extends BaseQuickAdapter<OrderInfoBean.DataBean.GoodsBean, BaseViewHolder> {

    public NewOderInfoAdapter(Context context,List<OrderInfoBean.DataBean.GoodsBean> datas) {
        super(R.layout.item_orderinfoup, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrderInfoBean.DataBean.GoodsBean contentBean) {
        // Returning here leaves every row showing the layout's own content.
        return;
    }

}
