/*
 * Vertical picker that draws rows from an adapter with the current item in the middle band. It
 * builds visibleItems / 2 + 1 rows on each side of the current item into an unattached
 * LinearLayout, which it measures and draws itself, shifted by scrollingOffset. Drags, flings and
 * taps all feed pixel deltas into doScroll, which turns each whole row moved into a currentItem
 * change and keeps the rest as offset. When motion stops, justify animates the leftover offset to
 * zero.
 */
package com.quaronia.sports.Views.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quaronia.sports.Views.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows visibleItems rows of the adapter (odd counts centre the current
 * item), scrolls by drag and fling, snaps to a row, and moves to a tapped row. Cyclic wheels wrap
 * around; other wheels show the adapter's empty item beyond the ends. Every change of the current
 * item goes to the changing listeners. The selected band is drawn with the drawable of
 * setBackgroundRes, and the rows above and below fade through the setTopAndBottomShadow colours.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the item in the middle band; setCurrentItem accepts only values within 0..count-1.
     */
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    /**
     * How far the rows are drawn below their resting place, in pixels; kept within half a row.
     */
    private int scrollingOffset = 0;

    /**
     * The rows currently built, from currentItem - half to currentItem + half (half is
     * visibleItems / 2 + 1, one spare row at each end for scrolling).
     */
    private final LinearLayout itemsLayout;
    /**
     * False after any change to the adapter, current item, cyclic mode or row count; layoutItems
     * rebuilds the rows only then, so scrolling within a row reuses them.
     */
    private boolean itemsValid = false;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private Drawable centerDrawable;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;

    /**
     * Any change reported by the adapter only marks the rows stale and redraws; currentItem is not
     * adjusted.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the finger's movement reversed, so negating it makes a downward
                // drag a positive delta, moving rows down towards earlier items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts from zero with wide vertical bounds; computeScroll turns its
                // positions into deltas, and doScroll stops it at the ends of a non-cyclic wheel.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows between the tap and the middle, rounded: height 250, row height 50 and a
                // tap at y 230 give (230 - 125) / 50 = 2.1, so the wheel scrolls two rows to later
                // items.
                int rows = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                if (rows != 0) {
                    smoothScroll(rows * getItemHeight());
                }
                return true;
            }
        });
        setTopAndBottomShadow(new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF});
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once (a cyclic wheel wraps the index, others ignore indexes out of
     * range) and tells the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range for cyclic wheels: index -1 with 10 items gives ((-1 % 10) + 10) %
            // 10 = 9.
            index = ((index % count) + count) % count;
        }
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidateItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateItems();
        requestLayout();
    }

    /**
     * Colours of the fade over the rows above and below the selected one, from the outer edge
     * towards the middle.
     */
    public void setTopAndBottomShadow(int[] colors) {
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    /**
     * Drawable of the band behind the selected row.
     */
    public void setBackgroundRes(int resId) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        itemsValid = false;
        invalidate();
    }

    private void buildItems() {
        // The rows from the last build are kept by position and offered to the adapter as views to
        // reuse for the same position.
        View[] old = new View[itemsLayout.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = itemsLayout.getChildAt(i);
        }
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        // visibleItems 5 gives half 3, so seven rows are built for indexes currentItem - 3 to
        // currentItem + 3; the extra row on each side fills the gap while scrolling.
        int half = visibleItems / 2 + 1;
        for (int k = 0; k <= 2 * half && viewAdapter != null; k++) {
            int index = currentItem - half + k;
            View cached = k < old.length ? old[k] : null;
            View view;
            if (count > 0 && cyclic) {
                view = viewAdapter.getItem(((index % count) + count) % count, cached, itemsLayout);
            } else if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, cached, itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(cached, itemsLayout);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        itemsValid = true;
    }

    private void layoutItems(int width) {
        if (!itemsValid) {
            buildItems();
        }
        // The rows are never attached to a window, so the wheel measures and lays them out itself:
        // at its own width when known, otherwise their natural width, with unlimited height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    private int getItemHeight() {
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        // Before any row has a height, an even share of the view's height is used, never below 1
        // so divisions by it stay valid.
        return Math.max(1, getHeight() / Math.max(1, visibleItems));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0;
        layoutItems(width);
        int desiredWidth = Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
        int desiredHeight = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        layoutItems(getWidth());
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            centerDrawable.draw(canvas);
        }
        canvas.save();
        // Puts row half, the current item, on the band: height 250 and row height 50 give
        // centerTop 100, and with half 3 the shift is 100 - 150 = -50, placing row 3 at 100; the
        // offset then moves everything by the drag.
        canvas.translate(0, centerTop - (visibleItems / 2 + 1) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // Shadows are drawn after the rows so they fade over the rows above and below the band,
        // leaving the band clear.
        topShadow.setBounds(0, 0, getWidth(), centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, centerTop + itemHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // After a drag that ends without a fling or tap, the detector reports the up event as
        // unhandled and nothing is animating, so the wheel snaps to the nearest row here.
        if (!handled && event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Animated scroll by distance pixels (positive moves to later items).
     */
    private void smoothScroll(int distance) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // Scrolls by -distance - scrollingOffset so the rows end on a row edge: distance 0 just
        // cancels the offset, and distance 100 with offset 20 scrolls -120, ending two rows later
        // at row height 50 with offset 0.
        scroller.startScroll(0, 0, 0, -distance - scrollingOffset);
        invalidate();
    }

    private void justify() {
        if (scrollingOffset != 0) {
            smoothScroll(0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        // computeScrollOffset advances the animation; each frame passes on only the movement since
        // the last one, since the scroller reports totals from zero.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // When a fling runs out, the partial row left over is animated back to a row edge.
                justify();
            }
            invalidate();
        }
    }

    /**
     * Moves the rows by delta pixels (positive moves them down, towards earlier items), passing
     * whole rows on to currentItem.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        int rows = 0;
        // Whole rows beyond half a row become item changes: row height 60, offset 20 and delta 25
        // give 45, over 30, so the offset becomes -15 and the item moves one earlier.
        while (scrollingOffset > itemHeight / 2) {
            scrollingOffset -= itemHeight;
            rows--;
        }
        while (scrollingOffset < -itemHeight / 2) {
            scrollingOffset += itemHeight;
            rows++;
        }
        int target = currentItem + rows;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else if (target <= 0 && (target < 0 || scrollingOffset > 0)) {
            target = 0;
            scrollingOffset = 0;
            scroller.forceFinished(true);
        } else if (target >= count - 1 && (target > count - 1 || scrollingOffset < 0)) {
            target = count - 1;
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        // setCurrentItem resets scrollingOffset, so the remaining partial row is saved and put
        // back.
        int offset = scrollingOffset;
        if (target != currentItem) {
            setCurrentItem(target);
        }
        scrollingOffset = offset;
        invalidate();
    }
}
