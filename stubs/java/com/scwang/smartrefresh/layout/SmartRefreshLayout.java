// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project: a FrameLayout around its content with pull-down refresh and pull-up / scroll-end load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView header, footer;
    private final int barHeight;
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing, loading, noMore, translate = true;
    private float downY;

    public SmartRefreshLayout(Context c, AttributeSet a) {
        super(c, a);
        barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        header = bar(c, Gravity.TOP);
        footer = bar(c, Gravity.BOTTOM);
    }

    private TextView bar(Context c, int gravity) {
        TextView t = new TextView(c);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.GRAY);
        t.setVisibility(GONE);
        addView(t, new LayoutParams(-1, barHeight, gravity));
        return t;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) return v;
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header.bringToFront();
        footer.bringToFront();
        View c = content();
        if (c instanceof RecyclerView) ((RecyclerView) c).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) loadMore();
            }
        });
    }

    private void show(float drag) {
        header.setVisibility(refreshing || drag > 0 ? VISIBLE : GONE);
        footer.setVisibility(loading || drag < 0 ? VISIBLE : GONE);
        if (refreshing) header.setText("正在刷新...");
        else if (drag > 0) header.setText(drag > barHeight ? "释放立即刷新" : "下拉刷新");
        if (loading) footer.setText("正在加载...");
        else if (drag < 0) footer.setText(noMore ? "没有更多数据了" : -drag > barHeight ? "释放立即加载" : "上拉加载更多");
        View c = content();
        if (c != null) c.setTranslationY(refreshing ? (translate ? barHeight : 0) : loading ? -barHeight
                : drag > 0 && !translate ? 0 : drag);
    }

    private void loadMore() {
        if (!noMore && !loading && !refreshing && listener != null) {
            loading = true;
            show(0);
            listener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || loading) return false;
        float d = e.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        View c = content();
        return c != null && listener != null
                && (d > slop && !c.canScrollVertically(-1) || d < -slop && !c.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing || loading) return super.onTouchEvent(e);
        float d = (e.getY() - downY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                show(d);
                break;
            case MotionEvent.ACTION_UP:
                show(0);
                if (d > barHeight) autoRefresh();
                else if (-d > barHeight) loadMore();
                break;
            case MotionEvent.ACTION_CANCEL:
                show(0);
        }
        return true;
    }

    /**
     * Unlike the library, where autoRefresh animates the header open and calls onRefresh only once
     * that animation ends, this stub calls onRefresh at once, inside this call, and shows the
     * refreshing header without animation.
     */
    public boolean autoRefresh() {
        if (refreshing) return false;
        refreshing = true;
        loading = false;
        show(0);
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    public RefreshLayout finishRefresh() {
        refreshing = false;
        show(0);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        loading = false;
        show(0);
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        noMore = noMoreData;
        return this;
    }

    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        translate = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener l) {
        listener = l;
        return this;
    }
}
