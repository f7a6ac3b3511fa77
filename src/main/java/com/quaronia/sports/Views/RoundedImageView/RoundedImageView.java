/*
 * Image view that clips its drawing to a rounded rectangle covering its whole current size; the
 * path is rebuilt on each draw, so size changes need no extra handling.
 */
package com.quaronia.sports.Views.RoundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners (8dp), used for avatars, logos and photos.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Converted once at construction: density 3 gives 24 pixels.
     */
    private final float cornerRadius = 8 * getResources().getDisplayMetrics().density;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
