/*
 * Builds the option chips for one spec group in a tag flow layout, inflating a new item_sxbq view
 * for each position. Each item's isselect flag decides the highlight. That flag is read only when
 * a chip is built, so a changed flag shows only after the tags are rebuilt.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.SearchBean;
import com.misatia.mpsj.popwindow.ShowShopCarPopWindow;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class SearchTagMyAdapter extends com.zhy.view.flowlayout.TagAdapter {


    /**
     * This is the list also handed to the superclass; getView looks up items in it by position.
     */
    private List<SearchBean.DataBean.ListsBean.SpecBean.ItemsBean> spec;
    private LayoutInflater mInflater;
    private Activity mactivity;

    public SearchTagMyAdapter(List<SearchBean.DataBean.ListsBean.SpecBean.ItemsBean> specBeans, LayoutInflater inflater, Activity activity) {
        super(specBeans);
        spec = specBeans;
        mInflater = inflater;
        mactivity = activity;

    }


    @Override
    public View getView(FlowLayout parent, final int position, Object o) {
        // ShowShopCarPopWindow.ViewHolderTag only holds the two looked-up views for this call and
        // is not reused.
        ShowShopCarPopWindow.ViewHolderTag holderTag = new ShowShopCarPopWindow.ViewHolderTag();
        View view = mInflater.inflate(R.layout.item_sxbq, null);
        holderTag.rl_backg = view.findViewById(R.id.rl_backg);
        holderTag.tv_sxname = view.findViewById(R.id.tv_sxname);
        holderTag.tv_sxname.setText(spec.get(position).getTitle() + "");
        // Selected items get white text on kuangs, and all others get #333333 text on kuangn;
        // setting both every time keeps each chip fully styled.
        if (spec.get(position).isselect()) {
            holderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
            holderTag.rl_backg.setBackground(mactivity.getResources().getDrawable(R.mipmap.kuangs));
        } else {
            holderTag.tv_sxname.setTextColor(Color.parseColor("#333333"));
            holderTag.rl_backg.setBackground(mactivity.getResources().getDrawable(R.mipmap.kuangn));
        }


        return view;
    }
}
