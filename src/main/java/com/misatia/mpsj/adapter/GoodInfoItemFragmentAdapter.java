/*
 * Lists each spec group of a recommended product with its title and a TagFlowLayout of its
 * options. The options are built for each row by GoodInfoItemFragmentTagMyAdapter from the group's
 * items. A tap on a tag is reported to the TagSelectCallbackInterface as the group's adapter
 * position and the tag's index, which leaves updating the selection and refreshing to the
 * callback's owner. The inflater and activity are passed on unchanged to every tag adapter.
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

public class GoodInfoItemFragmentAdapter extends BaseQuickAdapter<GoodsInfoBean.DataBean.RecommandBean.SpecBeanX, BaseViewHolder> {
    private Activity mactivity;
    private LayoutInflater mInflater;
    private TagSelectCallbackInterface myOnTabSelectedListener;
    public GoodInfoItemFragmentAdapter(Context context, List<GoodsInfoBean.DataBean.RecommandBean.SpecBeanX> data, LayoutInflater mInflater, Activity mactivity, TagSelectCallbackInterface myOnTabSelectedListener) {
        super(R.layout.item_new_goods_detail_choosebuyoraddcart, data);
        this.mInflater  = mInflater;
        this.mactivity = mactivity;
        this.myOnTabSelectedListener = myOnTabSelectedListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsInfoBean.DataBean.RecommandBean.SpecBeanX contentBean) {
        baseViewHolder.setText(R.id.tv_name,contentBean.getTitle());
        // A fresh tag adapter is built on every bind, so a refreshed row redraws its tags from the
        // items' current isselect flags.
        GoodInfoItemFragmentTagMyAdapter goodInfoItemFragmentTagMyAdapter=new GoodInfoItemFragmentTagMyAdapter(contentBean.getItems(),mInflater,mactivity);
        TagFlowLayout  tfl_gg=baseViewHolder.getView(R.id.tfl_gg);
        tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The row index is read when the tag is clicked, not when the row is bound, so it
                // reflects the holder's position at tap time.
                myOnTabSelectedListener.showCallback(baseViewHolder.getAdapterPosition(), position);
                return false;
            }
        });
        tfl_gg.setAdapter(goodInfoItemFragmentTagMyAdapter);
    }
}
