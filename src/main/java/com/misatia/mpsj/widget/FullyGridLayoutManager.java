package com.misatia.mpsj.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid for lists that sit inside a scrolling page (the list measures to its full content).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
