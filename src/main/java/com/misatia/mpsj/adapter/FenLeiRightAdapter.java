/*
 * Shows each string of the right-hand list in tv_left_right of item_fenleiright, with no other
 * per-row logic.
 */
package com.misatia.mpsj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatia.mpsj.R;

import java.util.List;

public class FenLeiRightAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FenLeiRightAdapter(List<String> data) {
        super(R.layout.item_fenleiright, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String contentBean) {
        // A null entry is shown as the text "null" because of the concatenation with "".
        baseViewHolder.setText(R.id.tv_left_right,""+contentBean);
    }
}
