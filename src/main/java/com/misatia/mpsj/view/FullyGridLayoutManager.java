package com.misatia.mpsj.view;

import android.content.Context;

/**
 * The same full-height grid as widget.FullyGridLayoutManager, under the name some screens import.
 */
public class FullyGridLayoutManager extends com.misatia.mpsj.widget.FullyGridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
