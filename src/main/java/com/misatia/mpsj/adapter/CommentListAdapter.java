/*
 * Fills item_commentlist rows from order entries, showing the title and thumbnail. The clickone
 * button shows one of two styles that depend on the entry's status string, and taps on it are
 * registered for the host's child click listener.
 */
package com.misatia.mpsj.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.CommentListBean;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder> {

    public CommentListAdapter(List<CommentListBean.DataBean> data) {
        super(R.layout.item_commentlist, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentListBean.DataBean contentBean) {
        baseViewHolder.setText(R.id.tv_titel, "" + contentBean.getTitle());
        // Status "0" shows 评价 in white on red; any other value shows 评论详情 in dark text on gray. A
        // null status throws here.
        if (contentBean.getStatus().equals("0")) {
            baseViewHolder.setText(R.id.clickone, "评价");
            baseViewHolder.setTextColor(R.id.clickone, Color.parseColor("#ffffff"));
            baseViewHolder.setBackgroundRes(R.id.clickone, R.drawable.backgroundframered);
        } else {
            baseViewHolder.setText(R.id.clickone, "评论详情");
            baseViewHolder.setTextColor(R.id.clickone, Color.parseColor("#191919"));
            baseViewHolder.setBackgroundRes(R.id.clickone, R.drawable.backgroundframegray);
        }
        Glide.with(GlobalApplication.getContext()).load(contentBean.getThumb()).into((ImageView) baseViewHolder.getView(R.id.iv_logo));
        // The button is registered in both states, so the listener must check the status to tell
        // the two actions apart.
        baseViewHolder.addOnClickListener(R.id.clickone);
    }
}
