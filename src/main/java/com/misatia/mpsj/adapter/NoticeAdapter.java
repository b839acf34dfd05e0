/*
 * Binds notices to item_notice rows: the title, the creation time formatted by TimeUtils.times,
 * and a thumbnail that Glide loads into the pic view.
 */
package com.misatia.mpsj.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.NoticeBean;
import com.misatia.mpsj.utils.TimeUtils;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean.DataBean, BaseViewHolder> {

    public NoticeAdapter(List<NoticeBean.DataBean> datas) {
        super(R.layout.item_notice, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final NoticeBean.DataBean contentBean) {
        baseViewHolder.setText(R.id.tv_titel,contentBean.getTitle()+"")
        .setText(R.id.tv_time,""+ TimeUtils.times(contentBean.getCreatetime()));
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than a screen's.
        Glide.with(GlobalApplication.getContext())
                .load(contentBean.getThumb())
                .into((ImageView) baseViewHolder.getView(R.id.pic));
    }

}
