/*
 * Supplies the tag views for a flow-layout tag group from the spec items of a main-page hot
 * product. For each position it inflates item_sxbq and sets the item's title. A selected item gets
 * white text on the kuangs background, and an unselected item gets #333333 text on kuangn.
 */
package com.misatia.mpsj.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.MainPageBean;
import com.misatia.mpsj.popwindow.ShowShopCarPopWindow;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class TagMyAdapter extends com.zhy.view.flowlayout.TagAdapter {
    /**
     * The same list instance given to the superclass, so positions line up with the flow layout's
     * indexing.
     */
    private List<MainPageBean.DataBean.HotBean.SpecBean.ItemsBean> spec;
    private LayoutInflater mInflater;

    private Activity mactivity;

    public TagMyAdapter(List<MainPageBean.DataBean.HotBean.SpecBean.ItemsBean> spec, LayoutInflater mInflater, Activity mactivity) {
        super(spec);
        this.spec = spec;
        this.mInflater = mInflater;
        this.mactivity = mactivity;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        // The holder only groups the looked-up views for this call, and a fresh view is inflated
        // every time.
        ShowShopCarPopWindow.ViewHolderTag holderTag = new ShowShopCarPopWindow.ViewHolderTag();
        View convertView = mInflater.inflate(R.layout.item_sxbq, null);
        holderTag.rl_backg = (RelativeLayout) convertView.findViewById(R.id.rl_backg);
        holderTag.tv_sxname = (TextView) convertView.findViewById(R.id.tv_sxname);
        holderTag.tv_sxname.setText("" + spec.get(position).getTitle());
        // The item's isselect flag alone chooses the text colour and background, so toggling it
        // and redrawing changes the tag's look.
        if (spec.get(position).isselect()) {
            holderTag.tv_sxname.setTextColor(Color.parseColor("#ffffff"));
            holderTag.rl_backg.setBackground(mactivity.getResources().getDrawable(R.mipmap.kuangs));
        } else {
            holderTag.tv_sxname.setTextColor(Color.parseColor("#333333"));
            holderTag.rl_backg.setBackground(mactivity.getResources().getDrawable(R.mipmap.kuangn));
        }

        return convertView;
    }
}
