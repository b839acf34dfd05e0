/*
 * Shows each string in the list as a thumbnail loaded by Glide, with a delete control on every
 * item.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.GlobalApplication;

import java.util.ArrayList;

public class UpDataPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;
    private RecyclerView view;

    public UpDataPicAdapter(Context context, ArrayList<String> list) {
        super(R.layout.item_updataimg, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        Glide.with(GlobalApplication.getContext()).load(s).into((ImageView) baseViewHolder.getView(R.id.logo));
        // This only registers the delete view for child clicks; removing the item from the list is
        // left to the listener.
        baseViewHolder.addOnClickListener(R.id.del);
    }
}
