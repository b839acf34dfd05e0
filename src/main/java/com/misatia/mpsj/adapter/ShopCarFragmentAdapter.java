/*
 * Lists the spec groups of a ShopCarListBean recommended item, each shown as a title and a
 * TagFlowLayout of options drawn by ShopCarFragmentTagMyAdapter. Tapping an option sends the
 * group's row index and the option's index to the caller's TagSelectCallbackInterface. The adapter
 * stores no selection itself.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.ShopCarListBean;
import com.misatia.mpsj.listener.TagSelectCallbackInterface;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 规格
 */
public class ShopCarFragmentAdapter extends BaseQuickAdapter<ShopCarListBean.DataBean.RecommandBean.SpecBean, BaseViewHolder> {
    private LayoutInflater mInflater;
    private Activity mactivity;
    /**
     * Supplied by the caller; it receives (group row, option index) for every option tap.
     */
    private TagSelectCallbackInterface myOnTabSelectedListener;

    public ShopCarFragmentAdapter(Context context, List<ShopCarListBean.DataBean.RecommandBean.SpecBean> listsBeans, LayoutInflater inflater, Activity activity, TagSelectCallbackInterface onTabSelectedListener) {
        super(R.layout.item_new_goods_detail_choosebuyoraddcart, listsBeans);
        mInflater = inflater;
        mactivity = activity;
        myOnTabSelectedListener = onTabSelectedListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShopCarListBean.DataBean.RecommandBean.SpecBean item) {
        helper.setText(R.id.tv_name, item.getTitle());

        // A new tag adapter is made on each bind from this spec's items, so recycled rows never
        // keep another group's options.
        ShopCarFragmentTagMyAdapter tagMyAdapter = new ShopCarFragmentTagMyAdapter(item.getItems(), mInflater, mactivity);
        TagFlowLayout tfl_gg = helper.getView(R.id.tfl_gg);
        tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The row index is read at tap time, so it stays correct after the list changes;
                // for example, tapping the first option of the third group calls showCallback(2,
                // 0).
                myOnTabSelectedListener.showCallback(helper.getAdapterPosition(), position);
                return false;
            }
        });
        // Both the click listener and the adapter are set again on every bind, so each recycled
        // flow layout is reset for its new row.
        tfl_gg.setAdapter(tagMyAdapter);
    }
}
