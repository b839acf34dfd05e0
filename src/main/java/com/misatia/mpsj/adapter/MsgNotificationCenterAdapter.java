/*
 * Binds message center entries into item_msgcenter rows with the title, content and creation time,
 * and falls back to a fixed unknown-time label when the time cannot be shown.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.MsgCenterBean;

import java.util.List;

public class MsgNotificationCenterAdapter extends BaseQuickAdapter<MsgCenterBean.DataBean, BaseViewHolder> {

    public MsgNotificationCenterAdapter(Context context,  List<MsgCenterBean.DataBean> data) {
        super(R.layout.item_msgcenter, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,MsgCenterBean.DataBean dataBean) {
        try {
            // equals runs before the null check, so a null time throws here and the catch shows
            // the label. An empty string takes the else branch.
            if(!dataBean.getCreatetime().equals("")&&dataBean.getCreatetime()!=null){
                baseViewHolder.setText(R.id.tv_time,""+dataBean.getCreatetime());
            }else {
                baseViewHolder.setText(R.id.tv_time,"未知时间");
            }
        }catch (Exception e){
            baseViewHolder.setText(R.id.tv_time,"未知时间");
        }

        baseViewHolder.setText(R.id.tv_content,""+dataBean.getTitle())
                .setText(R.id.tv_text,""+dataBean.getContent());

    }
}
