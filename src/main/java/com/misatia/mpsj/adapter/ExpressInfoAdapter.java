/*
 * Binds each logistics tracking entry to item_follow_up, showing its time and context text, and
 * gives the first row a different marker image from every later row.
 */
package com.misatia.mpsj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.ExpressInfoBean;

import java.util.List;

public class ExpressInfoAdapter extends BaseQuickAdapter<ExpressInfoBean.DataBean.ListsBean, BaseViewHolder> {
    public ExpressInfoAdapter(List<ExpressInfoBean.DataBean.ListsBean> data) {
        super(R.layout.item_follow_up, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExpressInfoBean.DataBean.ListsBean contentBean) {
        baseViewHolder.setText(R.id.tv_time,""+contentBean.getTime())
                        .setText(R.id.tv_null,""+contentBean.getContext())
                        .setText(R.id.tv_context,""+contentBean.getContext());
        // Position 0 is the top of the list, so the order of the entries list decides which entry
        // gets dingdan_icon13x; every other row gets dingdan_icon23x.
        if (baseViewHolder.getAdapterPosition()==0){
            baseViewHolder.setBackgroundRes(R.id.iv_shape,R.mipmap.dingdan_icon13x);
        }else {
            baseViewHolder.setBackgroundRes(R.id.iv_shape,R.mipmap.dingdan_icon23x);
        }

    }
}
