/*
 * Renders a view into a bitmap by measuring the view at its natural size, laying it out at the
 * origin and reading its drawing cache.
 */
package com.misatia.mpsj.utils;

import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;

public class View2BitmapUtils {
    // 将控件转换为bitmap
    public static Bitmap convertViewToBitmap(View tempview, Display display) {

        // UNSPECIFIED in both directions lets the view size itself to its content.
        tempview.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tempview.layout(0, 0, tempview.getMeasuredWidth(), tempview.getMeasuredHeight());
        tempview.buildDrawingCache();
        return tempview.getDrawingCache();
    }


}
