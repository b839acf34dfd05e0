/*
 * Binds message entries into item_msg rows with the name, message text, time and an avatar loaded
 * by Glide, plus an unread-count badge. The badge is hidden when the count is zero or below and
 * shown otherwise, and its text is set in both cases.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MsgBean;

import java.util.List;

public class MsgNotificationAdapter extends BaseQuickAdapter<MsgBean.DataBean, BaseViewHolder> {

    public MsgNotificationAdapter(Context context,  List<MsgBean.DataBean> data) {
        super(R.layout.item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgBean.DataBean dataBean) {
        baseViewHolder.setText(R.id.tv_titel,""+dataBean.getName())
                .setText(R.id.tv_content,""+dataBean.getMsg())
                .setText(R.id.tv_time,""+dataBean.getTime());
        // Example: a count of 3 shows the badge reading 3, while 0 or -1 hides it. Visibility is
        // set on every bind because holders are recycled.
        if(dataBean.getCount()<=0){
            baseViewHolder.getView(R.id.tv_num).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tv_num,""+dataBean.getCount());
        }else {
            baseViewHolder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_num,""+dataBean.getCount());
        }
        Glide.with(GlobalApplication.getContext()).load(dataBean.getImg120())
                .into((ImageView) baseViewHolder.getView(R.id.civ_headpic));

    }
}
