/*
 * Keeps the whole IsVideoNews flow of loading, comments, like and sending, and swaps only the
 * layout and the media step. The base class runs that step once, when the first article answer
 * arrives.
 */
package com.misatia.mpsj.ui.activity.ispicsnews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.picsnewsAdapter;
import com.misatia.mpsj.bean.ArticleInfoBean;
import com.misatia.mpsj.ui.activity.isvideonews.IsVideoNews;

/**
 * Picture-set article: the article page with its pictures in a row.
 */
public class IsPicsNews extends IsVideoNews {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ispicsnews;
    }

    @Override
    protected void showMedia(ArticleInfoBean.DataBean data) {
        RecyclerView rlvPics = findViewById(R.id.rlv_pics);
        // Horizontal and not reversed, so the pictures scroll sideways in the order of the thumb
        // list.
        rlvPics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rlvPics.setAdapter(new picsnewsAdapter(data.getThumb()));
    }
}
