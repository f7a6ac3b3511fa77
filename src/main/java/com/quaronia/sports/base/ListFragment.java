/*
 * Hosts a list view whose adapter, item-click, last-item and pull-to-refresh hooks can be set
 * before or after the layout is inflated. Each setter stores its value and applies it at once if
 * the list view, or the fragment's view, already exists. Otherwise initViews and initDatas apply
 * the stored values when the layout is built. The refresh header is installed through ViewUtil,
 * and its result is kept in the inherited ptrFrameLayout field.
 */
package com.quaronia.sports.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;

public class ListFragment<T> extends LNHFragment {
    private AddMoreListView lv;
    private QuickAdapter<T> adapter;
    private onRefresh refreshListener;
    private AddMoreListView.OnLastItemVisibleListener onLastItemVisibleListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Read only in initViews, so setDividerHeight must be called before the views are built to
     * affect the list; the default is 1.
     */
    private int dividerHeight = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_new_layout;
    }

    @Override
    protected void initViews(View view) {
        lv = (AddMoreListView) view.findViewById(R.id.lv);
        if (refreshListener != null) {
            ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivityWithAttach(), view, refreshListener);
        }
        if (onItemClickListener != null) {
            lv.setOnItemClickListener(onItemClickListener);
        }
        lv.setDividerHeight(dividerHeight);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        if (onLastItemVisibleListener != null) {
            lv.setOnLastItemVisibleListener(onLastItemVisibleListener);
        }
        // Guarded because lv is assigned only in initViews.
        if (adapter != null && lv != null) {
            lv.setAdapter(adapter);
        }
    }

    public void setAdapter(QuickAdapter<T> adapter) {
        this.adapter = adapter;
        if (adapter != null && lv != null) {
            lv.setAdapter(adapter);
        }
    }

    public void setRefreshListener(onRefresh refreshListener) {
        this.refreshListener = refreshListener;
        // getView() is null before the view is created; in that case the header is installed later
        // by initViews from the stored listener.
        if (refreshListener != null && getView() != null) {
            ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivityWithAttach(), getView(), refreshListener);
        }
    }

    public void setOnLastItemVisibleListener(AddMoreListView.OnLastItemVisibleListener onLastItemVisibleListener) {
        this.onLastItemVisibleListener = onLastItemVisibleListener;
        if (onLastItemVisibleListener != null && lv != null) {
            lv.setOnLastItemVisibleListener(onLastItemVisibleListener);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (onItemClickListener != null && lv != null) {
            lv.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }
}
