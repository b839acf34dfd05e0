/*
 * A slide for the image slider library that shows a bitmap given up front, with rounded corners,
 * instead of loading one. Taps on the slide are forwarded to its click listener.
 */
package com.misatia.mpsj.view.roundslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * A slide showing a ready-made bitmap with rounded corners; a tap reaches the slide's click listener.
 */
public class RoundSliderViewone extends BaseSliderView {
    private final Bitmap bitmap;

    public RoundSliderViewone(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    public View getView() {
        ImageView image = new ImageView(getContext());
        // Each call builds a new view and drawable around the same bitmap, with corners rounded at
        // 10 dp, which is 30 px at density 3.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
        drawable.setCornerRadius(10 * getContext().getResources().getDisplayMetrics().density);
        image.setImageDrawable(drawable);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnSliderClickListener comes from the base class; with none set, a tap does
                // nothing.
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(RoundSliderViewone.this);
                }
            }
        });
        return image;
    }
}
