/*
 * Supplies the tag views for one spec group's TagFlowLayout. Each option is inflated from
 * item_sxbq, labelled with its title, and drawn with light text on the kuangs frame when isselect
 * is set, or dark text on kuangn otherwise. The selection is only read here, from the items, each
 * time a view is built, so the owner must flip isselect and rebind to change what is shown.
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

public class GoodInfoItemFragmentTagMyAdapter extends com.zhy.view.flowlayout.TagAdapter {
    private LayoutInflater mInflater;
    private Activity mactivity;
    /**
     * Keeps the same list passed to super, so getView can read typed items by position instead of
     * casting its Object argument.
     */
    private List<GoodsInfoBean.DataBean.RecommandBean.SpecBeanX.ItemsBeanX> spec;
    public GoodInfoItemFragmentTagMyAdapter(List<GoodsInfoBean.DataBean.RecommandBean.SpecBeanX.ItemsBeanX> datas, LayoutInflater mInflater, Activity mactivity) {
        super(datas);
        this.spec= datas;
        this.mInflater = mInflater;
        this.mactivity = mactivity;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        // ShowShopCarPopWindow.ViewHolderTag serves as a plain holder for two views. Every call
        // inflates a new view and holder, so no tag view is recycled.
        ShowShopCarPopWindow.ViewHolderTag holderTag = new ShowShopCarPopWindow.ViewHolderTag();
        // With a null parent, the root layout parameters of item_sxbq are not applied during
        // inflation; the flow layout adds the returned view itself.
        View convertView = mInflater.inflate(R.layout.item_sxbq, null);
        holderTag.rl_backg = (RelativeLayout)convertView.findViewById(R.id.rl_backg);
        holderTag.tv_sxname = (TextView)convertView.findViewById(R.id.tv_sxname);
        holderTag.tv_sxname.setText(""+spec.get(position).getTitle());
        // isselect alone decides the text colour and the frame drawable, and both are set in each
        // branch so a tag never mixes the two looks.
        if (spec.get(position).isselect()){
            holderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
            holderTag.rl_backg.setBackground(this.mactivity.getResources().getDrawable(R.mipmap.kuangs));
        }else {
            holderTag.tv_sxname.setTextColor(Color.parseColor("#333333"));
            holderTag.rl_backg.setBackground(this.mactivity.getResources().getDrawable(R.mipmap.kuangn));
        }

        return convertView;
    }
}
