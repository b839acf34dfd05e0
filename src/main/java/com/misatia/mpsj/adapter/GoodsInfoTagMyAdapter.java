/*
 * Draws one tag view per spec item for a TagFlowLayout, showing the item's title. Each tag is
 * styled from the item's selected flag: white text on the kuangs drawable when selected, dark grey
 * text on kuangn otherwise. The list given to the constructor goes to the base TagAdapter and is
 * also kept here for lookups by position, so both read the same items.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.popwindow.ShowShopCarPopWindow;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class GoodsInfoTagMyAdapter extends com.zhy.view.flowlayout.TagAdapter {
    private LayoutInflater mInflater;

    private Activity mactivity;

    private List<GoodsInfoBean.DataBean.InfoBean.SpecBean.ItemsBean> spec;


    public GoodsInfoTagMyAdapter(List<GoodsInfoBean.DataBean.InfoBean.SpecBean.ItemsBean> spec, LayoutInflater mInflater, Activity mactivity) {
        super(spec);
        this.spec = spec;
        this.mInflater = mInflater;
        this.mactivity = mactivity;
    }

    @Override
    public View getView(FlowLayout parent, final int position, Object o) {

        final ShowShopCarPopWindow.ViewHolderTag holderTag = new ShowShopCarPopWindow.ViewHolderTag();
        // A new view is inflated on every call, with no reuse. Passing a null parent means the
        // layout root's own layout parameters are not applied.
        View view = mInflater.inflate(R.layout.item_sxbq, null);
        holderTag.rl_backg = (RelativeLayout) view.findViewById(R.id.rl_backg);
        holderTag.tv_sxname = (TextView) view.findViewById(R.id.tv_sxname);
        // The empty-string prefix turns a null title into the text "null".
        holderTag.tv_sxname.setText("" + spec.get(position).getTitle());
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
