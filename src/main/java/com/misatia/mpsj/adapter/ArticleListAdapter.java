/*
 * Fills item_article rows from article entries, showing nickname, content, creation time and an
 * avatar image loaded by Glide.
 */
package com.misatia.mpsj.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ArticleBean;

import java.util.List;

public class ArticleListAdapter extends BaseQuickAdapter<ArticleBean.DataBean, BaseViewHolder> {

    public ArticleListAdapter(List<ArticleBean.DataBean> data) {
        super(R.layout.item_article, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleBean.DataBean contentBean) {
        baseViewHolder.setText(R.id.tv_name, "" + contentBean.getNickname())
                .setText(R.id.tv_article, "" + contentBean.getContent());
        baseViewHolder.setText(R.id.tv_time, "" + contentBean.getCreatetime());
        // Glide is bound to the application context, so the load is not tied to any activity's
        // lifecycle.
        Glide.with(GlobalApplication.getContext()).load(contentBean.getAvatar()).into((ImageView) baseViewHolder.getView(R.id.civ_headpic));
    }
}
