// Stand-in for the zhy flowlayout library (not served): a FlowLayout whose tags come from a TagAdapter and report taps.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<Object> mAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        changeAdapter();
    }

    void changeAdapter() {
        removeAllViews();
        for (int i = 0; mAdapter.mTagDatas != null && i < mAdapter.mTagDatas.size(); i++) {
            final int position = i;
            // Adapter views are added and reported bare, while the library wraps each in a
            // selectable TagView and passes that wrapper to onTagClick.
            final View tag = mAdapter.getView(this, i, mAdapter.mTagDatas.get(i));
            tag.setOnClickListener(v -> {
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(tag, position, this);
            });
            addView(tag);
        }
    }
}
