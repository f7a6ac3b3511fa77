/*
 * Scroll view that passes every scroll position change, horizontal and vertical, new and old, to
 * one optional listener after the scroll view has handled it.
 */
package com.quaronia.sports.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its TouchListener (e.g. to fade a title bar in).
 */
public class TouchScrollView extends ScrollView {

    public interface TouchListener {
        void onTouch(int l, int t, int oldl, int oldt);
    }

    private TouchListener touchListener;

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, scrolling behaves as in a plain ScrollView.
        if (touchListener != null) {
            touchListener.onTouch(l, t, oldl, oldt);
        }
    }
}
