/*
 * Stretches a header image when the page is dragged down while scrolled to the top, and restores
 * its height on release. A pull starts on the first move at scroll 0 and records the finger
 * position, the drawn height and the layout height. Later moves set the height from those values,
 * and up or cancel restores the layout height. Without setImageView the view acts as a plain
 * ScrollView.
 */
package com.misatia.mpsj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView whose header image stretches while the page is pulled down at its top and springs
 * back on release.
 */
public class MyScrollView extends ScrollView {
    private ImageView imageView;
    private float startY;
    private int startHeight;
    private int layoutHeight;
    private boolean pulling;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (imageView != null) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!pulling && getScrollY() == 0) {
                        pulling = true;
                        startY = ev.getY();
                        startHeight = imageView.getHeight();
                        // The layout height may be a fixed size or a constant such as
                        // WRAP_CONTENT, and it is what every restore puts back.
                        layoutHeight = lp.height;
                    }
                    // The stretch is half the finger's travel, so dragging 100 px down on a 300 px
                    // header makes it 350 px.
                    int pulled = (int) ((ev.getY() - startY) / 2);
                    if (pulling) {
                        lp.height = pulled > 0 ? startHeight + pulled : layoutHeight;
                        imageView.setLayoutParams(lp);
                        if (pulled > 0) {
                            // A stretch consumes the move so the page does not scroll. Once the
                            // finger goes back above its start, the height resets and the move
                            // scrolls as usual.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        lp.height = layoutHeight;
                        imageView.setLayoutParams(lp);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
