/*
 * Lists the spec groups of a MainPageBean hot item, each shown as a title and a TagFlowLayout of
 * options drawn by TagMyAdapter. Tapping an option sends the group's row index and the option's
 * index to the caller's TagSelectCallbackInterface. The Context argument is accepted but not
 * stored.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.MainPageBean;
import com.misatia.mpsj.listener.TagSelectCallbackInterface;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 规格
 */
public class ShopCarAdapter extends BaseQuickAdapter<MainPageBean.DataBean.HotBean.SpecBean, BaseViewHolder> {
    private LayoutInflater mInflater;
    private Activity mactivity;
    /**
     * Supplied by the caller; it receives (group row, option index) for every option tap.
     */
    private TagSelectCallbackInterface myOnTabSelectedListener;

    public ShopCarAdapter(Context context, List<MainPageBean.DataBean.HotBean.SpecBean> listsBeans, LayoutInflater inflater, Activity activity, TagSelectCallbackInterface onTabSelectedListener) {
        super(R.layout.item_new_goods_detail_choosebuyoraddcart, listsBeans);
        mInflater = inflater;
        mactivity = activity;
        myOnTabSelectedListener = onTabSelectedListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MainPageBean.DataBean.HotBean.SpecBean item) {
        helper.setText(R.id.tv_name, item.getTitle());

        // A new TagMyAdapter is made on each bind from this spec's current items, so recycled rows
        // never keep another group's options.
        TagMyAdapter tagMyAdapter = new TagMyAdapter(item.getItems(), mInflater, mactivity);
        TagFlowLayout tfl_gg = helper.getView(R.id.tfl_gg);
        tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The row index is read at tap time, not bind time; for example, tapping the third
                // option of the second group calls showCallback(1, 2).
                myOnTabSelectedListener.showCallback(helper.getAdapterPosition(), position);
                return false;
            }
        });
        tfl_gg.setAdapter(tagMyAdapter);
    }
}
