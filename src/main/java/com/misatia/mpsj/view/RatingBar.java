/*
 * Draws five star glyphs as text, each gray underneath with an orange copy clipped to its filled
 * share, from a star value kept in 0-5. setStar clamps the value and redraws, and when the view is
 * clickable, touches set whole stars.
 */
package com.misatia.mpsj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, filled up to the star value (fractions fill part of a star). A clickable bar takes
 * the star under a tap.
 */
public class RatingBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float star;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(5, star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 18 dp unless the parent limits or fixes it, and the width asks
        // for five squares of that height.
        int size = resolveSize((int) (18 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(resolveSize(size * 5, widthMeasureSpec), size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 5f;
        paint.setTextSize(Math.min(w, getHeight()));
        // This puts the glyph's vertical middle on the view's middle; ascent is negative, so the
        // baseline lands half the text's height below the centre.
        float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < 5; i++) {
            paint.setColor(0xFFDDDDDD);
            canvas.drawText("\u2605", w * i + w / 2, y, paint);
            if (star > i) {
                canvas.save();
                // The orange copy is clipped to the filled fraction: at 3.5 stars the fourth star
                // (i = 3) keeps its left half and the fifth stays gray.
                canvas.clipRect(w * i, 0, w * i + w * Math.min(1, star - i), getHeight());
                paint.setColor(0xFFFFA800);
                canvas.drawText("\u2605", w * i + w / 2, y, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || getWidth() == 0) {
            return false;
        }
        // Every touch event, moves included, maps x to a whole star rounded up. On a 500 px bar, x
        // = 230 gives 2.3 and so 3, and x = 0 still gives 1.
        setStar(Math.max(1, (float) Math.ceil(event.getX() * 5 / getWidth())));
        return true;
    }
}
