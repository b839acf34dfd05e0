/*
 * Lists a search product's spec groups, each shown as a title and a TagFlowLayout of options drawn
 * by SearchTagMyAdapter. Tapping an option sends the group's row index and the option's index to
 * the caller's TagSelectCallbackInterface. The adapter changes no selection state itself.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.SearchBean;
import com.misatia.mpsj.listener.TagSelectCallbackInterface;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchShopCarAdapter extends BaseQuickAdapter<SearchBean.DataBean.ListsBean.SpecBean, BaseViewHolder> {
    private LayoutInflater mInflater;
    private Activity mactivity;
    /**
     * Receives (group row, option index) for every option tap; it is supplied by the caller and
     * kept for the adapter's lifetime.
     */
    private TagSelectCallbackInterface myOnTabSelectedListener;

    public SearchShopCarAdapter(Context context, List<SearchBean.DataBean.ListsBean.SpecBean> listsBeans, LayoutInflater inflater, Activity activity, TagSelectCallbackInterface onTabSelectedListener) {
        super(R.layout.item_new_goods_detail_choosebuyoraddcart, listsBeans);
        mInflater = inflater;
        mactivity = activity;
        myOnTabSelectedListener = onTabSelectedListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SearchBean.DataBean.ListsBean.SpecBean item) {
        helper.setText(R.id.tv_name, item.getTitle());

        // A new tag adapter is made on each bind, so the chips match this spec's item list at bind
        // time.
        SearchTagMyAdapter tagMyAdapter = new SearchTagMyAdapter(item.getItems(), mInflater, mactivity);
        TagFlowLayout tfl_gg = helper.getView(R.id.tfl_gg);
        tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // getAdapterPosition is read when the tap happens, so the group index stays
                // current if rows have shifted; for example, tapping the second option of the
                // first group calls showCallback(0, 1).
                myOnTabSelectedListener.showCallback(helper.getAdapterPosition(), position);
                return false;
            }
        });
        tfl_gg.setAdapter(tagMyAdapter);
    }
}
