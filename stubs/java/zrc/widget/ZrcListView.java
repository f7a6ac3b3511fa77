// Stand-in for the ZrcListView library (zrc.widget), written for this project: a ListView with pull-to-refresh and load-more callbacks.
package zrc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ZrcListView extends LinearLayout {
    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ZrcListView parent, View view, int position, long id);
    }

    private final ListView lv;
    private final FrameLayout top, bottom;
    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener onRefresh, onLoadMore;
    private boolean refreshing, more, loading;
    private float downY;
    private View empty;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmpty();
        }

        @Override
        public void onInvalidated() {
            updateEmpty();
        }
    };

    public ZrcListView(Context c, AttributeSet a) {
        super(c, a);
        setOrientation(VERTICAL);
        addView(top = new FrameLayout(c), new LayoutParams(-1, 0));
        addView(lv = new ListView(c), new LayoutParams(-1, 0, 1f));
        lv.addFooterView(bottom = new FrameLayout(c), null, false);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int count, int total) {
                post(ZrcListView.this::check);
            }
        });
    }

    private void check() {
        if (more && !loading && !refreshing && onLoadMore != null && !lv.isLayoutRequested()
                && lv.getChildCount() > 0 && lv.getLastVisiblePosition() >= lv.getCount() - 1) {
            loading = true;
            onLoadMore.onStart();
        }
    }

    private void pull(int h) {
        if (top.getLayoutParams().height != h) {
            top.getLayoutParams().height = h;
            top.requestLayout();
        }
    }

    private void updateEmpty() {
        if (empty != null) {
            boolean e = adapter == null || adapter.isEmpty();
            empty.setVisibility(e ? VISIBLE : GONE);
            setVisibility(e ? GONE : VISIBLE);
        }
    }

    private void done(String msg) {
        boolean was = refreshing;
        refreshing = false;
        if (header == null) return;
        if (was && msg != null && !msg.isEmpty()) {
            header.bar.setVisibility(GONE);
            header.text.setText(msg);
            postDelayed(() -> {
                if (!refreshing) pull(0);
            }, 800);
        } else {
            pull(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && onRefresh != null && header != null
                && e.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !lv.canScrollList(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (header == null || refreshing) return super.onTouchEvent(e);
        float d = (e.getY() - downY) / 2;
        boolean far = d > 60 * getResources().getDisplayMetrics().density;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                header.bar.setVisibility(GONE);
                header.text.setText(far ? "松开刷新" : "下拉刷新");
                pull((int) Math.max(0, d));
                break;
            case MotionEvent.ACTION_UP:
                if (far) refresh();
                else pull(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                pull(0);
        }
        return true;
    }

    public void refresh() {
        refreshing = true;
        loading = false;
        if (header != null) {
            header.bar.setVisibility(VISIBLE);
            header.text.setText("正在刷新...");
            pull(-2);
        }
        if (onRefresh != null) onRefresh.onStart();
    }

    public void setHeadable(SimpleHeader h) {
        top.removeAllViews();
        top.addView(header = h, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    public void setFootable(SimpleFooter f) {
        bottom.removeAllViews();
        bottom.addView(footer = f);
        f.setVisibility(more ? VISIBLE : GONE);
    }

    public void setAdapter(ListAdapter a) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = a;
        if (a != null) a.registerDataSetObserver(observer);
        lv.setAdapter(a);
        updateEmpty();
    }

    public void setEmptyView(View v) {
        empty = v;
        updateEmpty();
    }

    public void setDividerHeight(int h) {
        lv.setDividerHeight(h);
    }

    public void setOnRefreshStartListener(OnStartListener l) {
        onRefresh = l;
    }

    public void setOnLoadMoreStartListener(OnStartListener l) {
        onLoadMore = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        lv.setOnItemClickListener(l == null ? null : (p, v, pos, id) -> l.onItemClick(this, v, pos, id));
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        lv.setOnItemLongClickListener(l == null ? null : (p, v, pos, id) -> l.onItemLongClick(this, v, pos, id));
    }

    public void setRefreshSuccess() {
        done("刷新成功");
    }

    public void setRefreshSuccess(String msg) {
        done(msg);
    }

    public void setRefreshFail() {
        done("刷新失败");
    }

    public void startLoadMore() {
        more = true;
        loading = false;
        if (footer != null) footer.setVisibility(VISIBLE);
        post(this::check);
    }

    public void stopLoadMore() {
        more = false;
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    public void setLoadMoreSuccess() {
        loading = false;
    }
}
