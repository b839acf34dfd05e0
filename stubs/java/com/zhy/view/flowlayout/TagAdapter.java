// Stand-in for the zhy flowlayout library (not served): supplies the tag views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    final List<T> mTagDatas;
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    // Rebuilds the tag views of the layout showing this adapter.
    public void notifyDataChanged() {
        if (mLayout != null) mLayout.changeAdapter();
    }
}
