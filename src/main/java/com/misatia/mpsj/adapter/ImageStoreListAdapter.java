/*
 * Shows a list of image addresses, one per item_showpic row, each fetched by Glide into that row's
 * image view.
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

public class ImageStoreListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageStoreListAdapter(Context context, List<String> data) {
        super(R.layout.item_showpic, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String contentBean) {
        // The load is keyed to the application context, so it is not cancelled when an activity
        // showing this list is destroyed.
        Glide.with(GlobalApplication.getContext()).load(contentBean).into((ImageView) baseViewHolder.getView(R.id.iv_showpic));
    }
}
