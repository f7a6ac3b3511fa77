/*
 * Image view that clips its drawing to a shape rebuilt from the current size on each draw: a
 * rounded rectangle when the type is TYPE_ROUND, otherwise a circle. The setters store the shape
 * and request a redraw.
 */
package com.quaronia.sports.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView drawn as a circle (type 0, the default) or as a rectangle with rounded corners
 * (type 1, radius set by setRoundRadius in dp).
 */
public class CustomImagview extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    private float roundRadius;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public CustomImagview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setRoundRadius(int radiusDp) {
        // The radius is kept in pixels: 8 dp at density 3 becomes 24.
        this.roundRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (type == TYPE_ROUND) {
            clip.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
        } else {
            // Half the shorter side, centred: a 200 by 100 view gets radius 50 at (100, 50).
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // save and restore keep the clip from applying to anything drawn after the image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
