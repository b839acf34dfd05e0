/*
 * Fills a list of product spec groups, one row per group. Each row shows the group title and a tag
 * flow of that group's items, drawn by GoodsInfoTagMyAdapter. A tag click goes to the injected
 * TagSelectCallbackInterface as the row's adapter position plus the tag's index within that row,
 * so the callback owner can tell which item of which group was picked.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.listener.TagSelectCallbackInterface;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class GoodsInfoShopCarAdapter extends BaseQuickAdapter<GoodsInfoBean.DataBean.InfoBean.SpecBean, BaseViewHolder> {
    private LayoutInflater mInflater;
    private Activity mactivity; //用来传递窗口
    private TagSelectCallbackInterface myOnTabSelectedListener;

    public GoodsInfoShopCarAdapter(Context context, List<GoodsInfoBean.DataBean.InfoBean.SpecBean> data, LayoutInflater inflater, Activity activity, TagSelectCallbackInterface onTabSelectedListener) {
        super(R.layout.item_new_goods_detail_choosebuyoraddcart, data);
        mInflater = inflater;
        mactivity = activity;
        myOnTabSelectedListener = onTabSelectedListener;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsInfoBean.DataBean.InfoBean.SpecBean contentBean) {
        baseViewHolder.setText(R.id.tv_name, contentBean.getTitle());

        final GoodsInfoTagMyAdapter tagMyAdapter = new GoodsInfoTagMyAdapter(contentBean.getItems(), mInflater, mactivity);
        TagFlowLayout tfl_gg = (TagFlowLayout) baseViewHolder.getView(R.id.tfl_gg);
        tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The row position is read when the click happens, not captured at bind time, so a
                // recycled holder reports the row it shows now.
                myOnTabSelectedListener.showCallback(baseViewHolder.getAdapterPosition(), position);
                return false;
            }
        });
        // A fresh tag adapter is built on every bind, so the tags always reflect each item's
        // current isselect flag.
        tfl_gg.setAdapter(tagMyAdapter);
    }
}
