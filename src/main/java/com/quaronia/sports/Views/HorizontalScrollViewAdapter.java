/*
 * An adapter-like base for a custom horizontal strip. It holds a list and an item layout, and
 * getView gets a ViewHolder for each position, which the subclass's convert fills. The shared
 * selector index goes to every convert call, so subclasses can mark the chosen item.
 */
package com.quaronia.sports.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronia.sports.base.ViewHolder;

import java.util.List;

public abstract class HorizontalScrollViewAdapter<T> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<T> mDatas;
    protected int itemLayoutResId = 0;

    protected int selector = 0;

    public HorizontalScrollViewAdapter(Context context, List<T> mDatas, int itemLayoutResId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.itemLayoutResId = itemLayoutResId;
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void setSelector(int selector) {
        // The value is only stored; items pick it up the next time getView runs for them.
        this.selector = selector;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        // Passes the recycled view in, so an existing row can be reused instead of inflated again.
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, itemLayoutResId, position, view, null);
        convert(viewHolder, getItem(position), position, selector);

        return viewHolder.getConvertView();
    }


    public abstract void convert(ViewHolder viewHolder, T data, final int position, int selector);

}
