// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project: a RecyclerView adapter binding one item layout.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER = 0x111, EMPTY = 0x555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    private final int layoutResId;
    private List<T> mData;
    private LinearLayout header;
    private FrameLayout emptyLayout;
    private OnItemClickListener itemClick;
    OnItemChildClickListener childClick;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    int hc() {
        return header != null && header.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showEmpty() {
        return emptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : hc() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? EMPTY : position < hc() ? HEADER : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int type) {
        mContext = parent.getContext();
        View v = type == HEADER ? header : type == EMPTY ? emptyLayout
                : LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        // Always makes a plain BaseViewHolder cast to K, whereas the library creates an instance
        // of the holder subclass named by K when there is one.
        final K h = (K) new BaseViewHolder(v);
        h.adapter = this;
        if (type == 0) v.setOnClickListener(x -> {
            int p = h.getAdapterPosition() - hc();
            if (itemClick != null && p >= 0) itemClick.onItemClick(this, x, p);
        });
        return h;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == 0) convert(holder, mData.get(position - hc()));
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    private int putHeader(View v, int index) {
        if (header == null) {
            header = new LinearLayout(v.getContext());
            header.setOrientation(LinearLayout.VERTICAL);
            header.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        header.addView(v, index);
        notifyDataSetChanged();
        return header.indexOfChild(v);
    }

    public int addHeaderView(View v) {
        return putHeader(v, -1);
    }

    public int setHeaderView(View v) {
        if (hc() > 0) header.removeViewAt(0);
        return putHeader(v, 0);
    }

    public void removeAllHeaderView() {
        if (header != null) {
            header.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View v) {
        emptyLayout = new FrameLayout(v.getContext());
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        emptyLayout.addView(v);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClick = l;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener l) {
        childClick = l;
    }

    public void setOnItemClick(View v, int position) {
        if (itemClick != null) itemClick.onItemClick(this, v, position);
    }
}
