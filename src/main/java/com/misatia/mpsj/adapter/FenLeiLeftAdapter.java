/*
 * Fills the left category column with each category's catename. The row whose index matches the
 * public position string gets a highlight colour, and every other row gets the default colour. A
 * caller selects a row by setting position to its index as text, for example "2", and then
 * refreshing; null means no row is highlighted.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.StoreTypeBean;

import java.util.List;

public class FenLeiLeftAdapter extends BaseQuickAdapter<StoreTypeBean.DataBean, BaseViewHolder> {
    /**
     * Holds the selected index as text and is compared with the holder position turned into a
     * string, so "02" would never match position 2.
     */
    public String position=null;
    public FenLeiLeftAdapter(Context context, List<StoreTypeBean.DataBean> data) {
        super(R.layout.item_fenleileft, data);
        position=position;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreTypeBean.DataBean contentBean) {
        // While nothing is selected, every row is drawn in the default colour.
        if (position==null){
            baseViewHolder.setTextColor(R.id.tv_left_left, Color.parseColor("#3d3d3d"));
        }else {
            if (position.equals(""+baseViewHolder.getPosition())){
                baseViewHolder.setTextColor(R.id.tv_left_left, Color.parseColor("#64000d"));
            }else {
                baseViewHolder.setTextColor(R.id.tv_left_left, Color.parseColor("#3d3d3d"));
            }
        }
        baseViewHolder.setText(R.id.tv_left_left,""+contentBean.getCatename());
    }
}
