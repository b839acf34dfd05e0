/*
 * Keeps the IsVideoNews flow of loading, comments and likes, and overrides only the layout and the
 * one-time media step, which here loads one picture.
 */
package com.misatia.mpsj.ui.activity.ispictextnews;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.ArticleInfoBean;
import com.misatia.mpsj.ui.activity.isvideonews.IsVideoNews;

/**
 * Picture-and-text article: the article page headed by its first picture, if it has one.
 */
public class IsPicTextNews extends IsVideoNews {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ispictextnews;
    }

    @Override
    protected void showMedia(ArticleInfoBean.DataBean data) {
        ImageView pic = findViewById(R.id.pic);
        // An empty thumb list hides the image view so it takes no space. Otherwise only element 0
        // is loaded, with the default picture shown while loading and if loading fails.
        if (data.getThumb().isEmpty()) {
            pic.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(data.getThumb().get(0)).error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic).into(pic);
        }
    }
}
