/*
 * Uses item_evaluate rows for order list entries, but convert binds nothing, so each row shows the
 * layout as inflated.
 */
package com.misatia.mpsj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.ConfirmanorderBean;

import java.util.List;

public class ConfirmanOrderAdapter extends BaseQuickAdapter<ConfirmanorderBean.DataBean.ListsBean, BaseViewHolder> {

    private RecyclerView view;
    private final Context context;

    public ConfirmanOrderAdapter(Context context, List<ConfirmanorderBean.DataBean.ListsBean> data) {
        super(R.layout.item_evaluate, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConfirmanorderBean.DataBean.ListsBean contentBean) {
    }


}
