/*
 * Draws a one-pixel line below each row of a vertical list except the last. getItemOffsets makes a
 * one-pixel gap under each such row, and onDraw paints the line into that gap, inset by the
 * margins. Both methods skip the last adapter item, so the gap and the line always match.
 */
package com.quaronia.sports.tan.common.utils.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaronia.sports.R;

/**
 * A one-pixel line under every row of a vertical list but the last, inset by the left and right
 * margins. Built through Builder.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * The line's thickness in pixels, used both for the gap and for the drawn rectangle.
     */
    private final int size = 1;
    private final int marginLeft;
    private final int marginRight;

    private HorizontalDividerItemDecoration(Builder builder) {
        // The colour is read once, when the decoration is built.
        paint.setColor(ContextCompat.getColor(builder.context, R.color.ea));
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A row's adapter position, which can be NO_POSITION (-1) while the row is being removed.
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a 1-pixel bottom gap and position 4 gets none.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right follow the list's padding and then the margins, so the line never runs
        // under the padding.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        // Only the children on screen are visited, so the cost depends on the visible rows, not
        // the item count.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The last adapter item gets no line, matching the zero offset given to it in
            // getItemOffsets.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // translationY is added so the line moves with a row while the row is animating.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Both margins are 0 unless margin is called, so the line then spans the list's full
         * padded width.
         */
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Insets of the line in pixels.
         */
        public Builder margin(int left, int right) {
            // The margins are plain pixel values, with no dp conversion applied.
            marginLeft = left;
            marginRight = right;
            return this;
        }

        /**
         * Each call returns a new decoration, so one builder can make several.
         */
        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
