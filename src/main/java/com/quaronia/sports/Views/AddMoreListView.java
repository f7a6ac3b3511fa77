/*
 * A ListView that asks for more rows when scrolling stops at the bottom. onScroll tracks whether
 * the last rows are on screen. When scrolling goes idle there, onScrollStateChanged adds a spinner
 * footer, marks a load in progress and calls the OnLastItemVisibleListener. The caller must call
 * refreshingComplete when the page arrives, which removes the footer and allows the next load.
 * setEnd(true) switches to calling the listener on every state change with no footer. It can also
 * hide two outside views on flings, and can measure to full height inside a scroll view.
 */
package com.quaronia.sports.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AddMoreListView extends ListView implements AbsListView.OnScrollListener {


    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    /**
     * Updated by onScroll only while a listener is set; read when scrolling goes idle.
     */
    private boolean mLastItemVisible;

    /**
     * True from adding the footer until refreshingComplete removes it; while true, no second load
     * is started.
     */
    private boolean isRefreshing = false;

    /**
     * When true, every scroll state change calls the listener directly, skipping the idle, bottom
     * and footer checks.
     */
    private boolean isEnd = false;

    /**
     * The footer currently attached; it is rebuilt for each load.
     */
    private LinearLayout refreshVIew;

    /**
     * Selects the expanded height spec in onMeasure.
     */
    private boolean isScrollView = false;

    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 50;
    private Context mContext;

    public AddMoreListView(Context context) {
        super(context);
        this.setOnScrollListener(this);
        mContext = context;
    }

    public AddMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnScrollListener(this);
        mContext = context;
    }

    public AddMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnScrollListener(this);
        mContext = context;
    }

    @TargetApi(21)
    public AddMoreListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setOnScrollListener(this);
        mContext = context;
    }


    /**
     * 静态接口
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();

    }

    /**
     * 更新最后拉下来的状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // At the end of the data the listener fires on any state change (touch scroll, fling or
        // idle), so it can run several times per gesture.
        if (isEnd()) {
            if (mOnLastItemVisibleListener != null) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
            return;
        }
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mOnLastItemVisibleListener != null && mLastItemVisible) {
            if (!isRefreshing) {
                // The footer is built in code: a 39dp-high centred row holding the loading text
                // and a small spinner padded 5dp on its left.
                refreshVIew = new LinearLayout(mContext);
                refreshVIew.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39, mContext.getApplicationContext().getResources().getDisplayMetrics())));
                refreshVIew.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setText("拼命加载中...");
                refreshVIew.addView(textView);

                ProgressBar bar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
                bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                bar.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getApplicationContext().getResources().getDisplayMetrics()), 0, 0, 0);
                refreshVIew.addView(bar);
                this.addFooterView(refreshVIew);
                // Set before notifying, so a later idle at the bottom won't add a second footer
                // until refreshingComplete runs.
                isRefreshing = true;
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }
    }

    /**
     * 触发的时候判断最后一个条目是否显示出来了
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mOnLastItemVisibleListener != null) {
            // The last item counts as visible once the window reaches the second-to-last index.
            // For example, total 20, first 12 and visible 7 gives 19 >= 19, so true. An empty list
            // never counts as being at the bottom.
            mLastItemVisible = (totalItemCount > 0)
                    && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    }


    public boolean refreshingComplete() {
        // Returns true only when a footer was attached and removeFooterView took it off, and then
        // isRefreshing clears. In every other case nothing changes and false comes back.
        if (refreshVIew != null && isRefreshing()) {
            if (this.removeFooterView(refreshVIew)) {
                isRefreshing = false;
                return true;
            }
        }

        return false;

    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }


    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }


    /**
     * A fling up of more than 20 px hides both views, and a fling down shows them. Both directions
     * also require |velocityY| above 50.
     */
    public void addMoreListViewListener(final View topView, final View bottomView) {
        GestureDetector.OnGestureListener lvGestureListener = new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {

                // An upward fling means the finger ended more than 20 px above where it started.
                // For example, y 300 to 250 at 80 px/s hides both views.
                if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
                        && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    topView.setVisibility(GONE);
                    bottomView.setVisibility(GONE);

                }

                if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
                        && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    topView.setVisibility(VISIBLE);
                    bottomView.setVisibility(VISIBLE);

                }
                // Returning false leaves the fling unconsumed by this detector.
                return false;
            }
        };
        final GestureDetector lvGesture = new GestureDetector(
                lvGestureListener);
        // Replaces any touch listener set earlier. The detector's result stays false with these
        // callbacks, so the ListView still handles every touch itself.
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return lvGesture.onTouchEvent(event);
            }

        });
    }

    public boolean isScrollView() {
        return isScrollView;
    }

    public void setScrollView(boolean scrollView) {
        isScrollView = scrollView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isScrollView) {
            // 但是大家知道ScrollView里套ListView 里套 ScrollView的话（我们暂且这么叫吧），ListView会从Scrollview那继承一个非常大mAbsListViewHeight值，这时ListView会把所有的Item都画上。
            // Measure整个Widget的大小。
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
