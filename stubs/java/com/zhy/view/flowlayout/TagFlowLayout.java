// Stand-in for the flowlayout library's TagFlowLayout, written for this project: a FlowLayout
// whose children come from a TagAdapter; taps on a tag go to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener listener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        rebuild();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
        if (adapter != null) rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        int n = adapter.data == null ? 0 : adapter.data.size();
        int m = Math.round(5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < n; i++) {
            View v = adapter.getView(this, i, adapter.data.get(i));
            if (v.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(m, m, m, m);
                v.setLayoutParams(lp);
            }
            final int position = i;
            if (listener != null) v.setOnClickListener(x -> listener.onTagClick(x, position, this));
            // Tag views are added directly, with no checkable wrapper and no selection state. The
            // library wraps each tag in its own checkable view and tracks which tags are selected.
            addView(v);
        }
    }
}
