/*
 * Shows a list of image URLs as small square thumbnails loaded with Picasso.
 */
package com.misatia.mpsj.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;

import java.util.List;

public class picsnewsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public picsnewsAdapter(List<String> picsList) {
        super(R.layout.item_picsnews, picsList);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String contentBean) {
        // Each image is scaled to 100 by 100 pixels and center-cropped, so non-square sources lose
        // their edges; defalutpic shows while loading and replaces any image that fails to load.
        Picasso.with(GlobalApplication.getContext()).load(contentBean)
                .resize(100, 100).centerCrop()
                .error(R.mipmap.defalutpic).placeholder(R.mipmap.defalutpic)
                .into((ImageView) baseViewHolder.getView(R.id.iv_pic));
    }
}
