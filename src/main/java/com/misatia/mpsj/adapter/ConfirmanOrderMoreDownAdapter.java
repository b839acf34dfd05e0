/*
 * Uses item_confirmanorder rows in a BaseItemDraggableAdapter, but convert binds nothing, so each
 * row shows the layout as inflated.
 */
package com.misatia.mpsj.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.ConfirmanorderMoreBean;

import java.util.List;

public class ConfirmanOrderMoreDownAdapter extends BaseItemDraggableAdapter<ConfirmanorderMoreBean.DataBean.ListsBean, BaseViewHolder> {

    private RecyclerView view;

    public ConfirmanOrderMoreDownAdapter(List<ConfirmanorderMoreBean.DataBean.ListsBean> data) {
        super(R.layout.item_confirmanorder, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConfirmanorderMoreBean.DataBean.ListsBean contentBean) {
    }


}
