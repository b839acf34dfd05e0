/*
 * Binds a list of image addresses to item_showpic rows and loads each one into the row's image
 * view with Glide.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(Context context, List<String> data) {
        super(R.layout.item_showpic, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String contentBean) {
        // Loading through the application context ties the request to the app's lifetime, not to
        // the screen that shows the list.
        Glide.with(GlobalApplication.getContext()).load(contentBean).into((ImageView) baseViewHolder.getView(R.id.iv_showpic));
    }
}
